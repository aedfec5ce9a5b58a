/*
 * Ore-tap version of the recipe selection menu; it differs from the base only in its menu type.
 * The client constructor decodes the base InitData and uses the EMPTY listener, so on the client
 * hasRecipe is always false and picks are ignored.
 */
package tv.melsatra.xycraft.machines.gui;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.Recipe;

import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class OreTapRecipeSelectionMenu extends RecipeSelectionMenu {
    public OreTapRecipeSelectionMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        InitData initData = INIT_DATA_STREAM_CODEC.decode(data);
        this(id, inventory, RecipeSelectionListener.EMPTY, initData.position(), initData.recipes());
    }

    public OreTapRecipeSelectionMenu(int id, Inventory inventory, RecipeSelectionListener listener, BlockPos position, Collection<ResourceKey<Recipe<?>>> validRecipes) {
        super(MachinesMenus.OreTapRecipeSelection, id, inventory, listener, position, validRecipes);
    }
}
