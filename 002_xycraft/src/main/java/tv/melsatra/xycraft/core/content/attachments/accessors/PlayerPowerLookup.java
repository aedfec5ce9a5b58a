package tv.melsatra.xycraft.core.content.attachments.accessors;

import net.minecraft.world.entity.player.Player;

import tv.melsatra.xycraft.core.content.attachments.memory.PlayerPowerItemLookupAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

/**
 * The table of energy items in a player's inventory; created on first access.
 */
public final class PlayerPowerLookup {
    public static PlayerPowerItemLookupAttachment of(Player player) {
        return player.getData(CoreAttachments.PlayerPowerSourceLookup);
    }

    private PlayerPowerLookup() {}
}
