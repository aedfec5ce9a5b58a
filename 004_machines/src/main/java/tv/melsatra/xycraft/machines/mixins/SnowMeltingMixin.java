/*
 * On each random tick of a snow layer, checks whether its position lies inside a heating volume.
 * If it does, it cancels the vanilla tick, drops the block's resources and removes the block, so
 * snow in heated areas melts on its next random tick. Outside heating volumes the vanilla random
 * tick runs as usual.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HeatingVolume;

@Mixin(SnowLayerBlock.class)
public class SnowMeltingMixin
{
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    public void xycraft$canSurvive(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci)
    {
        FastVolumeLookup<HeatingVolume> lookup = FastVolumeLookup.of(level, MachinesVolumes.HEATING);

        if (lookup.find(pos).findAny().isPresent())
        {
            // The vanilla tick is skipped whether or not it would have melted the snow.
            ci.cancel();
            Block.dropResources(state, level, pos);
            // Passing false for isMoving makes this an ordinary removal rather than a piston move.
            level.removeBlock(pos, false);
        }
    }
}
