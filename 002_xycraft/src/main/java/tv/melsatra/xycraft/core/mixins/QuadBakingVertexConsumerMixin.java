/*
 * Makes NeoForge's QuadBakingVertexConsumer start with ambient occlusion on.
 */
package tv.melsatra.xycraft.core.mixins;

import net.neoforged.neoforge.client.model.pipeline.QuadBakingVertexConsumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(QuadBakingVertexConsumer.class)
public class QuadBakingVertexConsumerMixin {

    @Shadow private boolean hasAmbientOcclusion;

    @Inject(method = "<init>", at = @At(value = "RETURN"))
    private void setDefault(CallbackInfo ci) {
        // This runs after the constructor body, so it overrides any value assigned there; later
        // setters can still change it.
        hasAmbientOcclusion = true;
    }

}
