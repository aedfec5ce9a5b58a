/*
 * Fluent builder for crusher recipes. It takes one input and appends outputs in call order, each
 * with a chance that defaults to 100. Ticks default to 100 and the stage is optional. makeRecipe
 * checks that an ingredient and one to nine outputs are present before building.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.crusher;

import java.util.ArrayList;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.ChanceOutput;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;

public class CrusherRecipeBuilder implements IRecipeBuilder.Input<CrusherRecipeBuilder, CrusherRecipe>,
                                               IRecipeBuilder.WithStage<CrusherRecipeBuilder, CrusherRecipe> {
    private @Nullable IResourceIngredient _ingredient;
    /**
     * makeRecipe hands this same list to the record. Outputs added after that call therefore also
     * appear in the built recipe.
     */
    private final ArrayList<ChanceOutput> _outputs = new ArrayList<>();
    private long _ticks = 100;
    private @Nullable IStage _requiredStage;

    public static CrusherRecipeBuilder create() { return new CrusherRecipeBuilder(); }

    @Override public CrusherRecipeBuilder requires(IStage stage) {
        _requiredStage = stage;
        return this;
    }

    @Override
    public CrusherRecipeBuilder input(IResourceIngredient input) {
        // A second input call throws. The message includes this builder's toString.
        if (_ingredient != null) throw new IllegalArgumentException("Too many inputs in " + this);
        _ingredient = input;
        return this;
    }

    public CrusherRecipeBuilder output(ItemStack stack) {
        // A chance of 100 always survives the roll in getFinalizedResults.
        return output(stack, 100);
    }
    public CrusherRecipeBuilder output(ItemStack stack, int chance) {
        // The int is narrowed to a byte, so values above 127 wrap. For example, 200 becomes -56.
        _outputs.add(new ChanceOutput(stack, (byte) chance));
        return this;
    }

    @Override
    public CrusherRecipeBuilder ticks(long ticks) {
        _ticks = ticks;
        return this;
    }

    @Override
    public CrusherRecipe makeRecipe(String id) {
        if (_ingredient == null) throw new RuntimeException("Ingredient is null in Crusher recipe - " + id);
        if (_outputs.isEmpty()) throw new RuntimeException("No outputs in Crusher recipe - " + id);
        // Mirrors the record's own limit of nine outputs, but the error here names the recipe id.
        if (_outputs.size() > 9) throw new RuntimeException("Too many outputs in Crusher recipe - " + id);
        return new CrusherRecipe(_ingredient, _outputs, _ticks, _requiredStage);
    }
}
