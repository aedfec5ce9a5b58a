// Stand-in for JEI's IRecipeType: a uid plus the class of the recipes it groups.
package mezz.jei.api.recipe.types;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(Identifier uid, Class<? extends T> recipeClass) {
        return new Simple<>(uid, recipeClass);
    }

    static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return create(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <R extends Recipe<?>> IRecipeType<RecipeHolder<R>> create(RecipeType<R> vanillaRecipeType) {
        Identifier uid = BuiltInRegistries.RECIPE_TYPE.getKey(vanillaRecipeType);
        return new Simple<>(uid, (Class) RecipeHolder.class);
    }

    record Simple<T>(Identifier getUid, Class<? extends T> getRecipeClass) implements IRecipeType<T> {
    }
}
