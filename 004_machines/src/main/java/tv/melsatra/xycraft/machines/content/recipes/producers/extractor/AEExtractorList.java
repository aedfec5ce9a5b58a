/*
 * Adds extractor recipes for Applied Energistics 2 content: one stone-variant recipe that uses the
 * sky stone block both as an item and as a block.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.extractor;

import appeng.core.definitions.AEBlocks;

import net.minecraft.data.recipes.RecipeOutput;

public final class AEExtractorList {

   static void buildRecipes(RecipeOutput output) {
      ExtractorRecipeBuilder.createStoneVariant(output, AEBlocks.SKY_STONE_BLOCK.asItem(), AEBlocks.SKY_STONE_BLOCK.block());
   }

   /**
    * The constructor is private because the class is used only through its static method.
    */
   private AEExtractorList() {

   }
}
