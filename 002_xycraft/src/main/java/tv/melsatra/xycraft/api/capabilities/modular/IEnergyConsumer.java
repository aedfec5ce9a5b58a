/*
 * An item capability with no context that reports how much energy a given player's use of the item
 * needs; it is registered under the energy_consumer resource.
 */
package tv.melsatra.xycraft.api.capabilities.modular;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.ItemCapability;

import tv.melsatra.xycraft.api.XyCraftAPI;

public interface IEnergyConsumer {
    ItemCapability<IEnergyConsumer, Void> ITEM = ItemCapability.createVoid(XyCraftAPI.resource("energy_consumer"), IEnergyConsumer.class);

    /**
     * The amount of energy required for this owner
     */
    int amountRequired(Player user);
}
