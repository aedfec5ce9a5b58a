/*
 * Decides whether flowing fluid may pass into a destination by inspecting the destination's
 * neighbours, one for each direction in DirectionUtils.CACHED_VALUES, before the vanilla check
 * runs.
 */
package tv.melsatra.xycraft.core.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.content.blocks.IFluidSpreadPreventer;

@Mixin(FlowingFluid.class)
public abstract class FlowingFluidMixin {
    @Inject(method = "canMaybePassThrough",
            at = @At(value = "HEAD"),
            cancellable = true)
    protected void xycraft$canMaybePassThrough(BlockGetter level, BlockPos srcPos, BlockState state, Direction direction,
                                               BlockPos dstPos, BlockState dstState, FluidState fluidState,
                                               CallbackInfoReturnable<Boolean> cir) {

        // The loop does not stop after a match, so a later matching neighbour overwrites an
        // earlier result and the last match decides. If no neighbour matches, the vanilla logic
        // runs.
        for (var d : DirectionUtils.CACHED_VALUES) {
            var pos = dstPos.relative(d);
            // A neighbouring IFluidSpreadPreventer block receives all the flow arguments, and its
            // allowFluidFlow answer becomes the result.
            if (level.getBlockState(pos).getBlock() instanceof IFluidSpreadPreventer preventer) {
                cir.setReturnValue(preventer.allowFluidFlow(level, srcPos, state, direction, dstPos, dstState, fluidState));
                cir.cancel();
            } else if (level.getBlockState(pos).is(XyCraftTags.Blocks.FLUID_VOIDS)) {
                cir.setReturnValue(false);
                cir.cancel();
            }
        }
    }
}
