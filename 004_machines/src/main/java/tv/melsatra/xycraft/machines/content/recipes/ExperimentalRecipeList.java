/*
 * Defines the crafting-table recipes for the hover pack, hover pylon, flare rod and charger, and
 * makes their loading depend on the core Experimental feature flag. The constructor wraps the
 * recipe output in a feature-flag condition before handing it to the base provider. buildRecipes
 * then saves each recipe under a fixed "xycraft:shaped/..." id through the inherited output.
 */
package tv.melsatra.xycraft.machines.content.recipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.FeatureFlagsEnabledCondition;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.core.utils.IngredientUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class ExperimentalRecipeList extends BaseRecipeProvider {
    /**
     * Every recipe saved through the wrapped output carries the FeatureFlagsEnabledCondition, so a
     * world without the Experimental flag skips all four recipes.
     */
    public ExperimentalRecipeList(HolderLookup.Provider lookupProvider, RecipeOutput output) {
        super(lookupProvider, output.withConditions(new FeatureFlagsEnabledCondition(FeatureFlagSet.of(CoreFeatures.Experimental))));
    }

    @Override protected void buildRecipes() {
        // Uses four aluminum plates, one iron ingot, two blaze rods and one xychorium gem, with
        // the top-middle slot left empty.
        shaped(RecipeCategory.COMBAT, MachinesContent.Item.HoverPack.item(), 1)
                .pattern("A A")
                .pattern("AIA")
                .pattern("LXL")
                .define('A', XyCraftTags.Items.AluminumPlate)
                .define('I', Tags.Items.INGOTS_IRON)
                .define('L', Tags.Items.RODS_BLAZE)
                .define('X', XyCraftTags.Items.XychoriumGem)
                .unlockedBy("has_xychorium", has(XyCraftTags.Items.XychoriumGem))
                .save(output, "xycraft:shaped/hover_pack");

        // The 'L' and 'G' keys are built by IngredientUtils.compositeOf from the Light or Green
        // colour tag plus the xychorium gem tag. The pattern uses seven items in total, with both
        // top corners left empty.
        shaped(RecipeCategory.COMBAT, MachinesContent.Block.HoverPylon.item(), 1)
                .pattern(" C ")
                .pattern("KLK")
                .pattern("AGA")
                .define('C', Blocks.LIGHTNING_ROD)
                .define('A', XyCraftTags.Items.AluminumPlate)
                .define('K', XyCraftTags.Items.Kivi)
                .define('L', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XyColor.get(XyCraftColors.Light), XyCraftTags.Items.XychoriumGem))
                .define('G', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XyColor.get(XyCraftColors.Green), XyCraftTags.Items.XychoriumGem))
                .unlockedBy("has_xychorium", has(XyCraftTags.Items.XychoriumGem))
                .save(output, "xycraft:shaped/hover_pylon");

        // A single-column pattern of one gem over two wooden rods, so it fits in any column of the
        // grid.
        shaped(RecipeCategory.TOOLS, MachinesContent.Item.FlareRod.item(), 1)
                .pattern("X")
                .pattern("S")
                .pattern("S")
                .define('X', XyCraftTags.Items.XychoriumGem)
                .define('S', Tags.Items.RODS_WOODEN)
                .unlockedBy("has_xychorium", has(XyCraftTags.Items.XychoriumGem))
                .save(output, "xycraft:shaped/flare_rod");

        // Uses four gems in the corners, two kivi and two energy ports, with the centre left
        // empty. Unlike the other three recipes, it unlocks when the player has a chest.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Charger.block(), 1)
                .pattern("XKX")
                .pattern("P P")
                .pattern("XKX")
                .define('X', XyCraftTags.Items.XychoriumGem)
                .define('K', XyCraftTags.Items.Kivi)
                .define('P', MachinesContent.Item.PortEnergy.item())
                .unlockedBy("has_chest", has(Blocks.CHEST))
                .save(output, "xycraft:shaped/charger");
    }
}
