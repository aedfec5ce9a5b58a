/*
 * Holds the resource key for Refined Storage's disk drive block, built with
 * CompatContent.createKey and the REFINED_STORAGE mod handle.
 */
package tv.melsatra.xycraft.core.compat.rs2;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.content.CompatContent;

public final class RSCompat {

    public interface Blocks {
        ResourceKey<Block> Drive = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.REFINED_STORAGE, "disk_drive");
    }
}
