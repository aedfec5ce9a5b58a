/*
 * A no-argument callback that signals an invalidation and can be written as a lambda.
 */
package tv.melsatra.xycraft.api.content.pipes;

@FunctionalInterface
public interface IPipeGraphInvalidator {
    void invalidate();
}
