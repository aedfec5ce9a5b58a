/*
 * Casts a level's light engine to this interface to reach its volume check; the cast throws
 * ClassCastException if the engine lacks it.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ILevelLightEngineMix {
    public static ILevelLightEngineMix of(Level level) {
        return (ILevelLightEngineMix) (Object) level.getLightEngine();
    }

    public void xycraft$checkVolume(BlockPos pos);
}
