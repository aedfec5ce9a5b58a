/*
 * Posts an ItemEntityTickEvent at the tail of each item entity tick.
 */
package tv.melsatra.xycraft.core.mixins;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.melsatra.xycraft.core.event.ItemEntityTickEvent;

@Mixin(ItemEntity.class)
public abstract class ItemEntityTickMixin {
    @Inject(method = "tick", at = @At(value = "TAIL"))
    public void tick(CallbackInfo ci) {
        // At compile time the mixin class is not an ItemEntity, so the double cast is what lets it
        // pass itself as one.
        ItemEntityTickEvent.post((ItemEntity) (Object) this);
    }
}
