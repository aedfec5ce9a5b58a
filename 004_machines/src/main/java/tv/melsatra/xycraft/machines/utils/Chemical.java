/*
 * Deprecated resource type with no fields; SINGLETON is a shared instance, and isEmpty always
 * returns false.
 */
package tv.melsatra.xycraft.machines.utils;

import net.neoforged.neoforge.transfer.resource.Resource;

@Deprecated
public record Chemical() implements Resource {
    public static final Chemical SINGLETON = new Chemical();

    @Override
    public boolean isEmpty() {
        return false;
    }
}
