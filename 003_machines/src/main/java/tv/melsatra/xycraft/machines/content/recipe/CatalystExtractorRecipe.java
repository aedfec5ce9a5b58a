/*
 * Gives extractor recipes that have a catalyst rule their own recipe type, and keeps all matching,
 * result and serialization behaviour of ExtractorRecipe unchanged.
 */
package tv.melsatra.xycraft.machines.content.recipe;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.rules.IRule;
import tv.melsatra.xycraft.machines.content.MachineRecipes;

public class CatalystExtractorRecipe extends ExtractorRecipe {
    public CatalystExtractorRecipe(ResourceLocation id, ItemStack resultItem, FluidStack fluidStack, EnumSet<Direction> validDirections, IRule target, @Nullable IRule catalyst, @Nullable FluidType waterloggedFluid, List<IRule> adjacentRules, int ticks) {
        super(id, resultItem, fluidStack, validDirections, target, catalyst, waterloggedFluid, adjacentRules, ticks);
    }

    @Override
    @NotNull
    public RecipeType<?> m_6671_() {
        // The Serializer builds this subclass whenever a catalyst rule is present, so catalyst
        // recipes are filed under the separate catalyst type instead of the plain extractor type.
        return MachineRecipes.ExtractorCatalystType.get();
    }
}
