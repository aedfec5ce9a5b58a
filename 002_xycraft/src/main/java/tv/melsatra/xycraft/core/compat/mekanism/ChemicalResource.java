/*
 * Declares a component-less resource record for the transfer API, with one shared EMPTY instance.
 */
package tv.melsatra.xycraft.core.compat.mekanism;

import net.neoforged.neoforge.transfer.resource.Resource;

public record ChemicalResource() implements Resource {
    public static final ChemicalResource EMPTY = new ChemicalResource();

    @Override
    public boolean isEmpty() {
        return false;
    }
}
