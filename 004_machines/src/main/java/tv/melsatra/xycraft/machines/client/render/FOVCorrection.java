/*
 * Subtracts an amount from the player's field-of-view modifier, derived from the movement speed
 * modifiers stored under the movement speed module ids, one id per slot.
 */
package tv.melsatra.xycraft.machines.client.render;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;

import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.armor.MovementSpeedModule;

@EventBusSubscriber(modid = "xycraft_machines", value = Dist.CLIENT)
public class FOVCorrection {
    /**
     * Takes out the field-of-view widening that module speed bonuses would cause. Example: a total
     * of 0.1 while sprinting becomes 0.13, lowering the modifier by 0.65.
     */
    @SubscribeEvent
    public static void correctSpeed(ComputeFovModifierEvent event) {
        var player = event.getPlayer();

        var instance = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Without a movement speed attribute the FOV modifier is left unchanged.
        if (instance == null) return;

        var sum = 0.0;
        // Slots with no modifier under their id add nothing, so with no modules the sum stays zero
        // and the FOV is untouched.
        for (var uuid : MovementSpeedModule.IdFromSlot.values()) {
            var modifier = instance.getModifier(uuid);
            if (modifier != null) {
                sum += modifier.amount();
            }
        }

        if (player.isSprinting()) {
            sum *= 1.3f;
        }

        event.setNewFovModifier((float) (event.getNewFovModifier() - (5 * sum)));
    }
}
