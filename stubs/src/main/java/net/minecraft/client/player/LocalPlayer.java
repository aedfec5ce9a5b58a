// Stand-in for the host's LocalPlayer: the player controlled by this client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class LocalPlayer extends Player {
    protected LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
