/*
 * Melts ice at once on a random tick when its position lies inside a HEATING volume. It injects at
 * the head of IceBlock.randomTick. In that case the vanilla tick body is cancelled and melt runs
 * directly. Outside any such volume the vanilla tick proceeds as usual.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.IceBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

@Mixin(IceBlock.class)
public class IceMeltingMixin {

    @SuppressWarnings("all")
    @Inject(method = "randomTick", at = @At(value = "HEAD"), cancellable = true)
    public void xycraft$canSurvive(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        var lookup = FastVolumeLookup.of(level, MachinesVolumes.HEATING);
        if (lookup.find(pos).findAny().isPresent()) {
            ci.cancel();
            xycraft$self().melt(state, level, pos);
        }
    }

    /**
     * Casting through Object lets the mixin call IceBlock's melt on itself, because the mixin
     * class is not an IceBlock at compile time.
     */
    private IceBlock xycraft$self() {return (IceBlock) (Object) this;}
}
