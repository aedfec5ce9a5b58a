package tv.melsatra.xycraft.core.content.recipe;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.api.content.IStage;
import tv.melsatra.xycraft.core.content.FluidContent;

/**
 * Builder contract for recipes; the nested interfaces add fluid, item and stage methods.
 */
@SuppressWarnings("unused")
public interface IRecipeBuilder<TBuilder, TRecipe extends Recipe<?>>
{
    // Maps recipe description ids to their display names
    Object2ObjectMap<String, String> RecipeNames = new Object2ObjectOpenHashMap<>();

    /**
     * Converts at 20 ticks per second: 3 seconds become 60 ticks.
     */
    default TBuilder seconds(long seconds)
    {
        return ticks(seconds * 20);
    }

    @NotNull
    TBuilder ticks(long ticks);

    @NotNull
    TRecipe makeRecipe();

    /**
     * Called by save with its id before makeRecipe, so it runs ahead of building the recipe.
     */
    void ensureValid(String id);

    /**
     * Saves with no display name, so nothing is added to RecipeNames.
     */
    default void save(@NotNull RecipeOutput output, @NotNull String id)
    {
        save(output, id, null);
    }

    /**
     * The recipe id nests under the recipe type's path: type "ns:smelt" with id "iron" gives
     * "ns:smelt/iron". Throws IllegalStateException if the recipe is not an IRecipeContent or its
     * type has no registry key.
     */
    default void save(@NotNull RecipeOutput output, @NotNull String id, String displayName)
    {
        ensureValid(id);
        var recipe = makeRecipe();
        if (recipe instanceof IRecipeContent<?, ?> r)
        {
            var loc = BuiltInRegistries.RECIPE_TYPE.getKey(r.getType());
            // A type with no registry key gives no location to build the id from, so this fails
            // before anything is written.
            if (loc == null) throw new IllegalStateException("Recipe Type was null - `" + id + "` -" + r);
            var recipeLoc = ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), "%s/%s".formatted(loc.getPath(), id));
            // The third argument is the advancement; none is attached.
            output.accept(recipeLoc, recipe, null);
            if (displayName != null)
            {
                // The key has the path slash turned into a dot, so "ns:smelt/iron" gives
                // "recipe.ns.smelt.iron".
                RecipeNames.put(Util.makeDescriptionId("recipe", recipeLoc), displayName);
            }
        }
        else throw new IllegalStateException("Recipe was not an IRecipeContent");
    }

    @SuppressWarnings("SameReturnValue")
    interface WithFluid
    {
        /**
         * Every fluid input overload ends in input(SizedFluidIngredient), the only one an
         * implementer must provide.
         */
        interface Input<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe>
        {
            /**
             * Adds the input fluid to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param input The input fluid.
             * @param amount The amount of the input fluid in mb.
             *
             * @return The modified builder.
             */
            default TBuilder input(FluidContent input, int amount)
            {
                // The content's Source fluid is used as the ingredient.
                return input(input.Source.get(), amount);
            }

            /**
             * Adds the input fluid to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param input The input fluid.
             * @param amount The amount of the input fluid in mb.
             *
             * @return The modified builder.
             */
            default TBuilder input(Fluid input, int amount)
            {
                // The amount is in mb and becomes the ingredient's size.
                return input(SizedFluidIngredient.of(input, amount));
            }

            /**
             * Adds the input fluid to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param ingredient The input fluid.
             *
             * @return The modified builder.
             */
            TBuilder input(SizedFluidIngredient ingredient);

            /**
             * Adds the input fluid to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param input The input fluid.
             * @param amount The amount of the input fluid in mb.
             * @return The modified builder.
             */
            default TBuilder input(TagKey<Fluid> input, int amount)
            {
                return input(SizedFluidIngredient.of(input, amount));
            }
        }

        /**
         * Every fluid output overload ends in output(FluidStack), the only one an implementer must
         * provide.
         */
        interface Output<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe>
        {
            /**
             * Adds the output fluid to the recipe.
             *
             * @param content The output fluid.
             * @param amount The amount of the output fluid in mb.
             *
             * @return The modified builder.
             */
            default TBuilder output(FluidContent content, int amount)
            {
                // The content's Source fluid is used for the output stack.
                return output(content.Source.get(), amount);
            }

            /**
             * Adds the output fluid to the recipe.
             *
             * @param input The output fluid.
             * @param amount The amount of the output fluid in mb.
             *
             * @return The modified builder.
             */
            default TBuilder output(Fluid input, int amount)
            {
                return output(new FluidStack(input, amount));
            }

            /**
             * Adds the output fluid to the recipe.
             *
             * @param stack The output fluid stack.
             *
             * @return The modified builder.
             */
            TBuilder output(FluidStack stack);
        }
    }

    interface WithItem
    {
        /**
         * Every item input overload ends in input(SizedIngredient); forms without an amount use a
         * count of 1.
         */
        @SuppressWarnings("SameReturnValue")
        interface Input<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe>
        {
            /**
             * Adds the input item to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param input The input item.
             *
             * @return The modified builder.
             */
            default TBuilder input(TagKey<Item> input)
            {
                return input(SizedIngredient.of(input, 1));
            }

            /**
             * Adds the input item to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param input The input item.
             *
             * @return The modified builder.
             */
            default TBuilder input(ItemLike input)
            {
                return input(input, 1);
            }

            /**
             * Adds the input item to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param input The input item.
             * @param amount The amount of the input item.
             *
             * @return The modified builder.
             */
            default TBuilder input(ItemLike input, int amount)
            {
                return input(SizedIngredient.of(input, amount));
            }

            /**
             * Adds the input item to the recipe.
             * <p>
             * Can be done multiple times.
             *
             * @param ingredient The input item.
             *
             * @return The modified builder.
             */
            TBuilder input(SizedIngredient ingredient);
        }

        /**
         * Every item output overload ends in output(ItemStack); the form without an amount uses a
         * count of 1.
         */
        interface Output<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe>
        {
            /**
             * Adds the output item to the recipe.
             *
             * @param input The output item.
             *
             * @return The modified builder.
             */
            default TBuilder output(ItemLike input)
            {
                return output(input, 1);
            }

            /**
             * Adds the output item to the recipe.
             *
             * @param input The output item.
             * @param amount The amount of the output item.
             *
             * @return The modified builder.
             */
            default TBuilder output(ItemLike input, int amount)
            {
                return output(new ItemStack(input, amount));
            }

            /**
             * Adds the output item to the recipe.
             *
             * @param stack The output item stack.
             *
             * @return The modified builder.
             */
            TBuilder output(ItemStack stack);
        }
    }

    /**
     * Adds a stage to the recipe.
     */
    interface WithStage<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe>
    {
        /**
         * The holder is unwrapped to its value and passed to requires(IStage).
         */
        default TBuilder requires(Holder<IStage> stage)
        {
            return requires(stage.value());
        }

        @NotNull
        TBuilder requires(IStage stage);
    }
}
