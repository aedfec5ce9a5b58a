/*
 * Recipe picker screen for the ore tap, feeding the shared selection base with the ore tap recipes
 * synced to the client.
 */
package tv.melsatra.xycraft.machines.gui.client;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeHolder;

import tv.melsatra.xycraft.machines.XyMachinesClient;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.gui.RecipeSelectionMenu;

public class OreTapRecipeSelectionUI extends RecipeSelectionUI<OreTapRecipe, OreTapRecipe.Input> {

    public OreTapRecipeSelectionUI(RecipeSelectionMenu menu, Inventory playerInv, Component title) {
        // Height is 32 per recipe plus 20, capped at 200: three recipes give 116, while six would
        // give 212 and are cut to 200.
        super(menu, playerInv, title, Math.min(200, XyMachinesClient.ORE_TAP_SYNC.keyToRecipe.size() * 32 + 20));
    }

    @Override
    public Map<ResourceKey<OreTapRecipe>, RecipeHolder<OreTapRecipe>> getRecipeMap() {
        return XyMachinesClient.ORE_TAP_SYNC.keyToRecipe;
    }
}
