// Stand-in for the host's RecipeOutput: where datagen recipes (with their advancements and conditions) go.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;
import org.jspecify.annotations.Nullable;

public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, @Nullable AdvancementHolder advancement, ICondition... conditions);

    default void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, @Nullable AdvancementHolder advancement) {
        accept(key, recipe, advancement, new ICondition[0]);
    }

    default Advancement.Builder advancement() { return Advancement.Builder.recipeAdvancement(); }

    /** Everything accepted through the returned output also carries {@code conditions}. */
    default RecipeOutput withConditions(ICondition... conditions) {
        RecipeOutput parent = this;
        return new RecipeOutput() {
            @Override
            public void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, @Nullable AdvancementHolder advancement, ICondition... extra) {
                List<ICondition> all = new ArrayList<>(List.of(conditions));
                all.addAll(List.of(extra));
                parent.accept(key, recipe, advancement, all.toArray(ICondition[]::new));
            }

            @Override public Advancement.Builder advancement() { return parent.advancement(); }
        };
    }
}
