// Stand-in for the host's RecipeBookCategory: a recipe book tab entry.
package net.minecraft.world.item.crafting;

public class RecipeBookCategory {
    private final String name;

    public RecipeBookCategory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
