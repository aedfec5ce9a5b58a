/*
 * Fluent recipe builder contract used by data generation: builders collect outputs, inputs, a
 * required stage and a duration, then save validates the builder, builds the recipe and hands it
 * to a RecipeOutput under an id derived from the recipe type. The Output and Input sub-interfaces
 * reduce every convenience overload to one abstract method each, so an implementer writes only
 * output(ITemplateAdapter) and input(IResourceIngredient). Display names passed to save are
 * collected in the shared RecipeNames map.
 */
package tv.melsatra.xycraft.core.content.recipe;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStackTemplate;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public interface IRecipeBuilder<TBuilder, TRecipe extends Recipe<?>> {
    /**
     * Shared static map from recipe description id to display name, filled only by save and only
     * when a name is given; every builder writes into this same map.
     */
    Object2ObjectMap<String, String> RecipeNames = new Object2ObjectOpenHashMap<>();

    interface Output<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe> {
        TBuilder output(ITemplateAdapter adapter);

        default TBuilder output(ItemStackTemplate output) {
            return output(ITemplateAdapter.of(output));
        }

        /**
         * Every item overload ends here, wrapping the item in an ItemStackTemplate; output(item)
         * means an amount of 1.
         */
        default TBuilder output(ItemLike item, int amount) {
            return output(new ItemStackTemplate(item.asItem(), amount));
        }

        default TBuilder output(ItemLike item) {
            return output(item, 1);
        }

        default TBuilder output(IContent.WithItem<?> content, int amount) {
            return output(content.item(), amount);
        }

        default TBuilder output(IContent.WithItem<?> content) {
            return output(content.item(), 1);
        }

        /**
         * The fluid overloads converge on this one, which wraps the template in an adapter just
         * like the item path does.
         */
        default TBuilder output(FluidStackTemplate outputIngredient) {
            return output(ITemplateAdapter.of(outputIngredient));
        }

        default TBuilder output(FluidContent content, int amount) {
            return output(content.fluid(), amount);
        }

        default TBuilder output(Fluid input, int amount) {
            return output(new FluidStackTemplate(input, amount));
        }
    }

    interface Input<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe> {
        TBuilder input(IResourceIngredient ingredient);

        /**
         * Finishes the ingredient builder with build() and passes the result to the single
         * abstract input method.
         */
        default <T extends IResourceIngredient> TBuilder input(BaseRecipeProvider.IngredientBuilder<?, T> builder) {
            return input(builder.build());
        }
    }

    interface WithStage<TBuilder, TRecipe extends Recipe<?>> extends IRecipeBuilder<TBuilder, TRecipe> {
        TBuilder requires(IStage stage);
        default TBuilder requires(Holder<IStage> stage) {
            return requires(stage.value());
        }
    }

    TBuilder ticks(long ticks);

    /**
     * Converts through Ticks.fromSeconds and delegates to ticks, so builders only ever receive
     * durations in ticks.
     */
    default TBuilder seconds(long seconds) {
        return ticks(Ticks.fromSeconds(seconds));
    }

    TRecipe makeRecipe(String id);

    /**
     * Called by save with its id before makeRecipe; builders throw here when a required part is
     * missing. Accepts everything by default.
     */
    default void ensureValid(String id) {}

    default void save(RecipeOutput output, String id) {
        save(output, id, null);
    }

    /**
     * Order matters: ensureValid runs first, so an incomplete builder throws before makeRecipe can
     * build a partial recipe.
     */
    default void save(RecipeOutput output, String id, @Nullable String displayName) {
        ensureValid(id);
        var recipe = makeRecipe(id);

        if (recipe instanceof IRecipeContent<?,?> r) {
            Identifier loc = BuiltInRegistries.RECIPE_TYPE.getKey(r.getType());
            if (loc == null) { throw new IllegalStateException("Recipe Type was null - `%s` -%s".formatted(id, recipe)); }
            // A recipe whose type is registered with path "grinding" and saved with id "iron" gets
            // XyCraft.id("grinding/iron"), so equal ids under different recipe types do not
            // collide.
            Identifier recipeLoc = XyCraft.id("%s/%s".formatted(loc.getPath(), id));
            output.accept(ResourceKey.create(Registries.RECIPE, recipeLoc), recipe, null);

            if (displayName != null) {
                RecipeNames.put(
                    Util.makeDescriptionId("recipe", recipeLoc),
                    displayName
                );
            }
            return;
        }
        // Reached only when makeRecipe returned a recipe that does not implement IRecipeContent;
        // the type lookup above needs that interface.
        throw new IllegalStateException("Recipe was not an IRecipeContent");
    }
}
