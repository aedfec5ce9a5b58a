/*
 * Runs after the server has applied a player-abilities packet and compares the flying flag the
 * client asked for with the player's resulting flying state. If the two differ, it calls
 * onUpdateAbilities so that the server-side abilities are sent back out and the client stops
 * showing a state the server did not accept.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerFlightHandlingMixin
{
    /**
     * This is the listener's own player field, bound through the mixin shadow.
     */
    @Shadow public ServerPlayer player;

    @Inject(method = "handlePlayerAbilities", at = @At("TAIL"))
    public void xycraft$handlePlayerAbilities(ServerboundPlayerAbilitiesPacket packet, CallbackInfo ci)
    {
        // A mismatch here means the requested flying state did not take effect on the server.
        if (packet.isFlying() != player.getAbilities().flying)
        {
            player.onUpdateAbilities();
        }
    }
}
