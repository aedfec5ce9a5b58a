// Stand-in for the host's RecipeBookCategories: the vanilla recipe book categories.
package net.minecraft.world.item.crafting;


public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_BUILDING_BLOCKS = register("crafting_building_blocks");
    public static final RecipeBookCategory CRAFTING_REDSTONE = register("crafting_redstone");
    public static final RecipeBookCategory CRAFTING_EQUIPMENT = register("crafting_equipment");
    public static final RecipeBookCategory CRAFTING_MISC = register("crafting_misc");
    public static final RecipeBookCategory FURNACE_FOOD = register("furnace_food");
    public static final RecipeBookCategory FURNACE_BLOCKS = register("furnace_blocks");
    public static final RecipeBookCategory FURNACE_MISC = register("furnace_misc");
    public static final RecipeBookCategory BLAST_FURNACE_BLOCKS = register("blast_furnace_blocks");
    public static final RecipeBookCategory BLAST_FURNACE_MISC = register("blast_furnace_misc");

    private RecipeBookCategories() {
    }

    /** The host registers these in a built-in registry the stand-ins do not have; the name is kept for debugging. */
    private static RecipeBookCategory register(String name) {
        return new RecipeBookCategory(name);
    }
}
