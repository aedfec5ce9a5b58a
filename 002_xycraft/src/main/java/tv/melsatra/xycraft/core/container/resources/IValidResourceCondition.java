/*
 * Predicate deciding whether a resource may go into a given slot index.
 */
package tv.melsatra.xycraft.core.container.resources;

import net.neoforged.neoforge.transfer.resource.Resource;

@FunctionalInterface
public interface IValidResourceCondition<TResource extends Resource> {
    boolean isValid(int index, TResource resource);
}
