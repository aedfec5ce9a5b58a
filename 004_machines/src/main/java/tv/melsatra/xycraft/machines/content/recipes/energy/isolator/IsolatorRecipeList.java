/*
 * Data-generation provider that writes three isolator recipes: one matching magma blocks and two
 * matching command blocks. Each recipe is saved under its own id.
 */
package tv.melsatra.xycraft.machines.content.recipes.energy.isolator;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CommandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import tv.melsatra.contextmatters.rules.FuzzyBlockStateRule;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;

public class IsolatorRecipeList extends BaseRecipeProvider {
    public IsolatorRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
        // The amount comes from XynergyNetAPI.xynergyUnit(5), not from a raw constant.
        IsolatorRecipeBuilder.create(XynergyNetAPI.xynergyUnit(5))
                .target(Blocks.MAGMA_BLOCK)
                .save(output, "magma_block");

        // 9,000,000,000,000,000,000 is just below Long.MAX_VALUE (9,223,372,036,854,775,807), so
        // it and its negation both fit in a long.
        IsolatorRecipeBuilder
                .create(9000000000000000000L)
                .target(FuzzyBlockStateRule.of(Blocks.COMMAND_BLOCK.defaultBlockState().setValue(CommandBlock.CONDITIONAL, false), CommandBlock.CONDITIONAL))
                .save(output, "infinite_positive");

        // Differs from the previous recipe only in the CONDITIONAL value of the state given to the
        // rule and in the sign of the amount.
        IsolatorRecipeBuilder
                .create(-9000000000000000000L)
                .target(FuzzyBlockStateRule.of(Blocks.COMMAND_BLOCK.defaultBlockState().setValue(CommandBlock.CONDITIONAL, true), CommandBlock.CONDITIONAL))
                .save(output, "infinite_negative");
    }
}
