package tv.melsatra.xycraft.api.capabilities;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.ItemCapability;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * An item that can save a player from death, like a totem of undying.
 */
@FunctionalInterface
public interface ITotemDeathHandler {
    ItemCapability<ITotemDeathHandler, Void> ITEM = ItemCapability.createVoid(XyCraftAPI.resource("totem_death_handler"), ITotemDeathHandler.class);

    /**
     * Applies the item's effect to the dying player.
     *
     * @return whether the item was used, i.e. the death is prevented
     */
    boolean onDeath(Player player);
}
