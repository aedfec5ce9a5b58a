/*
 * Declares one client key binding, defaulting to left control, in its own category, and registers
 * both when the client fires the key mappings event.
 */
package tv.melsatra.xycraft.core.content.registries;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import tv.melsatra.xycraft.core.XyCraft;

@EventBusSubscriber(
    modid = "xycraft_core",
    value = Dist.CLIENT
)
public final class CoreInput {
    public static final KeyMapping.Category MAIN_CATEGORY = new KeyMapping.Category(XyCraft.id("key_binds"));

    /**
     * The universal conflict context keeps this key active both in game and in screens.
     */
    public static final KeyMapping MODIFIER = new KeyMapping(
        "key.xycraft_core.modifier_key",
        KeyConflictContext.UNIVERSAL,
        InputConstants.Type.KEYSYM,
        341, // left control
        MAIN_CATEGORY
    );
    @SubscribeEvent
    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Registers the category first, then the key that is filed under it.
        event.registerCategory(MAIN_CATEGORY);
        event.register(MODIFIER);
    }

    private CoreInput() {}
}
