/*
 * Registers one client-only key mapping, a modifier bound to left control by default, when the mod
 * bus fires RegisterKeyMappingsEvent; its translation keys come from the nested Constants.
 */
package tv.melsatra.xycraft.core.utils;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, modid = "xycraft_core", value = Dist.CLIENT)
public interface CoreInput {
    /**
     * The UNIVERSAL conflict context lets the binding act both inside screens and in the world.
     */
    public static final KeyMapping ModifierKey = new KeyMapping(
            Constants.ModifierKey,
            KeyConflictContext.UNIVERSAL,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_LCONTROL,
            Constants.Category);

    @SubscribeEvent
    static void onRegisterKeyMappings(final RegisterKeyMappingsEvent event) {
        event.register(ModifierKey);
    }

    interface Constants {
        String Category = "key.category.xycraft_core.key_binds";
        String ModifierKey = "key.xycraft_core.modifier_key";
    }
}
