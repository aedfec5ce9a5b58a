package tv.melsatra.xycraft.core.content.attachments.accessors;

import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

/**
 * Whether a player holds the modifier key. The server learns it from SBModifierKeyPacket; on the
 * client ModifierKeyClient keeps the local player's copy.
 */
public final class ModifierKey {
    /**
     * False for a missing player, e.g. a block placed by a dispenser.
     */
    public static boolean of(@Nullable Player player) {
        if (player == null) return false;
        final Boolean held = player.getExistingDataOrNull(CoreAttachments.ModifierKey);
        return held != null && held;
    }

    private ModifierKey() {}
}
