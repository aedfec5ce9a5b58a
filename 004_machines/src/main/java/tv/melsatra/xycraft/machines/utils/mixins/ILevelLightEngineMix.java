package tv.melsatra.xycraft.machines.utils.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ILevelLightEngineMix {
    // The level's light engine is expected to have this interface mixed in.
    static ILevelLightEngineMix of(Level level) {
        // The cast throws ClassCastException if the light engine lacks this interface.
        return (ILevelLightEngineMix) level.getLightEngine();
    }

    void xycraft$checkVolume(BlockPos pos);
}
