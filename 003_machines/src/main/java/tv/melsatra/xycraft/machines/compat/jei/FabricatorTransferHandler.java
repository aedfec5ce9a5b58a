/*
 * Lets JEI move a crafting recipe into the Fabricator menu's ghost slots. transferRecipe collects
 * the menu's slots that pass m_6659_ and are GhostSlots, and only when doTransfer is true sends
 * one SBGhostSlotSetPacket per ghost-container entry, carrying the item JEI displays in the
 * matching recipe view. It returns null on both the check pass and the real transfer.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.network.packets.SBGhostSlotSetPacket;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.core.utils.container.GhostSlot;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;

public class FabricatorTransferHandler implements IRecipeTransferHandler<FabricatorMenu, CraftingRecipe> {
    @Override
    public @NotNull Class<? extends FabricatorMenu> getContainerClass() {
        return FabricatorMenu.class;
    }

    @Override
    public @NotNull Optional<MenuType<FabricatorMenu>> getMenuType() {
        return Optional.of(MachinesMenuContent.Fabricator.get());
    }

    @Override
    public @NotNull RecipeType<CraftingRecipe> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(@NotNull FabricatorMenu container, @NotNull CraftingRecipe recipe, @NotNull IRecipeSlotsView recipeSlots, @NotNull Player player, boolean maxTransfer, boolean doTransfer) {
        final var views = recipeSlots.getSlotViews();
        final var slots = container.f_38839_.stream().filter(Slot::m_6659_).filter(GhostSlot.class::isInstance).toArray(Slot[]::new);

        if (doTransfer) {
            boolean key = ModifierKeyCapability.of(Utils.getClientPlayer());

            for (int i = 0; i < container.BlockEntity.getData().GhostContainer.size(); i++) {
                // Views are read at (i + 1) % 10, so ghost slots 0 to 8 take views 1 to 9 and
                // ghost slot 9 wraps to view 0; slots and views must both have at least as many
                // entries as the ghost container.
                ItemStack item = views.get((i + 1) % 10).getDisplayedItemStack().orElse(ItemStack.f_41583_);
                Slot slot = slots[i];
                // Strict matching needs a non-empty item and the modifier key from the client
                // player's ModifierKeyCapability, and never applies to index 9, which is always
                // sent non-strict.
                boolean isStrict = !item.m_41619_() && key && i != 9;
                if (slot instanceof GhostSlot) {
                    XyCore.Network.send(new SBGhostSlotSetPacket(slot.f_40219_, item, isStrict));
                }
            }

            container.m_38946_();
            container.BlockEntity.m_6596_();
        }

        // Returning null tells JEI there is no transfer error, both when checking and when
        // transferring.
        return null;
    }
}
