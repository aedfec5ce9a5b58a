/*
 * Declares one volume check by block position, matching ILevelLightEngineMix's method.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.core.BlockPos;

public interface ILightMixinInterface {
    public void xycraft$checkVolume(BlockPos pos);
}
