/*
 * A single-method factory that builds a pipe graph of the given type for an identifier.
 */
package tv.melsatra.xycraft.api.content.pipes;

import java.util.UUID;

@FunctionalInterface
public interface IPipeGraphFactory<TGraph extends PipeGraph<TCapability, TGraph>, TCapability> {
    TGraph create(UUID id);
}
