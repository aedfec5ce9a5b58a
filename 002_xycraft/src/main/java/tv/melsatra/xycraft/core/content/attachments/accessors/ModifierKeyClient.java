package tv.melsatra.xycraft.core.content.attachments.accessors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreInput;
import tv.melsatra.xycraft.core.network.SBModifierKeyPacket;

/**
 * Client side of the modifier key. Once per client tick the state of the key mapping is compared
 * with the last one sent; a change is written to the local player's attachment (so ModifierKey.of
 * answers on the client too) and sent to the server with SBModifierKeyPacket.
 */
@EventBusSubscriber(modid = "xycraft_core", value = Dist.CLIENT)
public final class ModifierKeyClient {
    private static boolean _held = false;
    /**
     * The player the state was last sent for. A new local player (joining a world, respawning,
     * changing dimension) gets the current state sent again, whatever the server kept.
     */
    private static @Nullable LocalPlayer _player = null;

    /**
     * Whether the local player holds the modifier key, as of the last client tick.
     */
    public static boolean of() {
        return _held;
    }

    @SubscribeEvent
    private static void onClientTick(ClientTickEvent.Post event) {
        final LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            _player = null;
            _held = false;
            return;
        }

        final boolean held = CoreInput.MODIFIER.isDown();
        if (held == _held && player == _player) return;

        _held = held;
        _player = player;
        player.setData(CoreAttachments.ModifierKey, held);
        XyCore.Network.send(new SBModifierKeyPacket(held));
    }

    private ModifierKeyClient() {}
}
