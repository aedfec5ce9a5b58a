/*
 * Widens the static dirt check used by world-generation features, so that blocks tagged
 * VALID_DIRT_FEATURE also count as dirt.
 */
package tv.melsatra.xycraft.core.mixins;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import tv.melsatra.xycraft.api.XyCraftTags;

@Mixin(Feature.class)
public abstract class DirtFeature {
    @Inject(
            method = "isDirt",
            at = @At(value = "HEAD"),
            cancellable = true,
            locals = LocalCapture.CAPTURE_FAILHARD
    )
    private static void isDirt(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // Tagged states answer true before the vanilla test runs; untagged states fall through to
        // the unchanged vanilla result.
        if (state.is(XyCraftTags.Blocks.VALID_DIRT_FEATURE)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }
}
