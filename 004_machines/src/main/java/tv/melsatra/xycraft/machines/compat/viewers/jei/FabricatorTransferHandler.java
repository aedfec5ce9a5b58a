/*
 * Lets the recipe viewer fill the fabricator's ghost grid from a crafting recipe. JEI calls
 * transferRecipe with the recipe's slot views. The handler collects the menu's active ghost slots
 * in menu order. On an actual transfer it sends one ghost-slot packet per entry of the block
 * entity's fabricator ghost list, then pushes menu and block entity updates.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei;

import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKeyClient;
import tv.melsatra.xycraft.core.network.SBGhostSlotSetPacket;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;

public class FabricatorTransferHandler implements IRecipeTransferHandler<FabricatorMenu, RecipeHolder<CraftingRecipe>> {
    @Override
    public Class<? extends FabricatorMenu> getContainerClass() {
        return FabricatorMenu.class;
    }

    @Override
    public Optional<MenuType<FabricatorMenu>> getMenuType() {
        return Optional.of(MachinesMenus.Fabricator.get());
    }

    @Override
    public IRecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override public @Nullable IRecipeTransferError transferRecipe(
            FabricatorMenu container,
            RecipeHolder<CraftingRecipe> holder,
            IRecipeSlotsView recipeSlots,
            Player player,
            boolean maxTransfer,
            boolean doTransfer
    ) {
        var views = recipeSlots.getSlotViews();
        // Ghost slots are matched to recipe views by their position in this array, so the menu's
        // slot order decides which grid cell gets which recipe item.
        var slots = container.slots.stream()
                .filter(Slot::isActive)
                .filter(GhostSlot.class::isInstance)
                .toArray(Slot[]::new);

        // When doTransfer is false JEI is only asking whether a transfer is possible, so nothing
        // is sent.
        if (doTransfer) {
            var key = ModifierKeyClient.of();
            for (int i = 0; i < container.BlockEntity.getData(MachinesAttachments.Block.FabricatorData).Ghost.size(); i++) {
                // Views are shifted by one: ghost slots 0 to 8 take views 1 to 9, and ghost slot 9
                // takes view 0, since (9 + 1) % 10 is 0.
                var item = views.get((i + 1) % 10).getDisplayedItemStack().orElse(ItemStack.EMPTY);
                var slot = slots[i];
                // Strict matching is set only for a non-empty item while the modifier key is held,
                // and never for ghost slot 9.
                var isStrict = !item.isEmpty() && key && (i != 9);
                if (slot instanceof GhostSlot)
                    XyCore.Network.send(new SBGhostSlotSetPacket(slot.index, item, isStrict));
            }

            container.broadcastChanges();
            container.BlockEntity.setChanged();
        }

        // Returning null reports no error, so JEI offers the transfer for every crafting recipe.
        return null;
    }
}
