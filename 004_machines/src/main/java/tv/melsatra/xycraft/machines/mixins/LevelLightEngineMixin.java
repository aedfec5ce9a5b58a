/*
 * Adds a way to request a light recheck at a block position. The request is handed to whichever of
 * the block and sky engines implements ILightMixinInterface. On the server's threaded light
 * engine, the handoff is queued as a PRE_UPDATE task for the position's chunk column, so it runs
 * on the light thread ahead of that column's update. On any other engine it happens immediately.
 * Either engine field may be null; the instanceof checks then skip it.
 */
package tv.melsatra.xycraft.machines.mixins;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.util.Util;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.lighting.LightEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import tv.melsatra.xycraft.machines.utils.mixins.ILevelLightEngineMix;
import tv.melsatra.xycraft.machines.utils.mixins.ILightMixinInterface;

@Mixin(LevelLightEngine.class)
public abstract class LevelLightEngineMixin implements ILevelLightEngineMix {
    @Shadow @Final @Nullable private LightEngine<?, ?> blockEngine;
    @Shadow @Final @Nullable private LightEngine<?, ?> skyEngine;

    @Override
    @Unique
    public void xycraft$checkVolume(BlockPos pos) {
        // Chunk coordinates come from shifting block x and z right by 4. For example, x 37 gives 2
        // and x -1 gives -1.
        if (((Object) this) instanceof ThreadedLevelLightEngine threadedLevelLightEngine) {
            threadedLevelLightEngine.addTask(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getZ()),
                ThreadedLevelLightEngine.TaskType.PRE_UPDATE,
                Util.name(() -> {
                    if (blockEngine instanceof ILightMixinInterface mix) mix.xycraft$checkVolume(pos);
                    if (skyEngine instanceof ILightMixinInterface mix1) mix1.xycraft$checkVolume(pos);
                }, () -> "checkVolume " + pos))
            ;
        }
        else {
            if (blockEngine instanceof ILightMixinInterface mix) mix.xycraft$checkVolume(pos);
            if (skyEngine instanceof ILightMixinInterface mix1) mix1.xycraft$checkVolume(pos);
        }
    }
}
