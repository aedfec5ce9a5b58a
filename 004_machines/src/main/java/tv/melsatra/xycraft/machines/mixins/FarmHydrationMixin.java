/*
 * Makes farmland count as hydrated when its position lies inside a Hydration volume. It does this
 * by injecting at the start of FarmlandBlock.isNearWater. A match forces the method to return true
 * without running the vanilla water scan. With no match, or when the reader is not a server level,
 * the vanilla check runs unchanged.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FarmlandBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

@Mixin(FarmlandBlock.class)
public abstract class FarmHydrationMixin {

    @Inject(method = "isNearWater", at = @At("HEAD"), cancellable = true, locals = LocalCapture.CAPTURE_FAILHARD)
    private static void isInWaterVolume(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Only server levels are searched, so other LevelReader instances, such as client worlds,
        // keep the vanilla result.
        if (level instanceof ServerLevel serverLevel) {
            // findAny stops at the first volume found, since any single match is enough.
            var hasVolume = FastVolumeLookup
                .of(serverLevel, MachinesVolumes.Hydration)
                .find(pos)
                .findAny()
                .isPresent();

            if (hasVolume) {
                cir.setReturnValue(true);
                cir.cancel();
            }
        }
    }
}
