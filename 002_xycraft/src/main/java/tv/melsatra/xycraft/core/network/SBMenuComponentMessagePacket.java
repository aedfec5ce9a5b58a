/*
 * A server-bound packet that forwards a raw byte payload to a numbered component of the player's
 * open menu, but only when that menu is a BaseMenu.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.ui.BaseMenu;

public record SBMenuComponentMessagePacket(int component, byte[] data) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBMenuComponentMessagePacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.INT, SBMenuComponentMessagePacket::component,
            ByteBufCodecs.BYTE_ARRAY, SBMenuComponentMessagePacket::data,
            SBMenuComponentMessagePacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            var containerMenu = context.player().containerMenu;
            if (containerMenu instanceof BaseMenu menu) {
                // Neither component nor data is checked here; both go unchanged to the menu that
                // is open when the queued task runs.
                menu.onMessage(component, data);
            }
        });
    }
}
