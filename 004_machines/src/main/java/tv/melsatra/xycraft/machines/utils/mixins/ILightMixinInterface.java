/*
 * Declares a single hook, taking a block position, for checking a volume.
 */
package tv.melsatra.xycraft.machines.utils.mixins;

import net.minecraft.core.BlockPos;

public interface ILightMixinInterface {
    void xycraft$checkVolume(BlockPos pos);
}
