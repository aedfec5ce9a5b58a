/*
 * Fluent builder for RefineryRecipe that fills inputs and outputs by position. The first input or
 * output call sets the required slot, the second sets the optional one, and a third throws.
 * Duration and stage may be set in any order. makeRecipe checks the required input, the required
 * output and the duration before building.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.refinery;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class RefineryRecipeBuilder implements
        IRecipeBuilder.Input<RefineryRecipeBuilder, RefineryRecipe>,
        IRecipeBuilder.Output<RefineryRecipeBuilder, RefineryRecipe>,
        IRecipeBuilder.WithStage<RefineryRecipeBuilder, RefineryRecipe> {

    private @Nullable IResourceIngredient _input1;
    private Optional<IResourceIngredient> _input2 = Optional.empty();

    private @Nullable ITemplateAdapter _output1;
    private Optional<ITemplateAdapter> _output2 = Optional.empty();

    private long _ticks;
    private @Nullable IStage _requiredStage;

    public static RefineryRecipeBuilder create() {
        // Starts at five seconds through the builder interface's seconds helper, so recipes
        // without an explicit duration still pass validation.
        return new RefineryRecipeBuilder().seconds(5);
    }

    @Override
    public RefineryRecipeBuilder input(IResourceIngredient inputIngredient) {
        // Call order matters: the first ingredient becomes input A, read from slot 0, and the
        // second becomes optional input B, read from slot 1.
        if (_input1 == null) _input1 = inputIngredient;
        else if (_input2.isEmpty()) _input2 = Optional.of(inputIngredient);
        else throw new IllegalArgumentException("Too many inputs in Refinery Recipe!");
        return this;
    }

    @Override
    public RefineryRecipeBuilder output(ITemplateAdapter template) {
        // Outputs follow the same order: the first template is output A, the second is the
        // optional output B.
        if (_output1 == null) _output1 = template;
        else if (_output2.isEmpty()) _output2 = Optional.of(template);
        else throw new IllegalArgumentException("Too many outputs in Refinery Recipe!");
        return this;
    }

    @Override
    public RefineryRecipeBuilder ticks(long ticks) {
        _ticks = ticks;
        return this;
    }

    @Override
    public RefineryRecipe makeRecipe(String id) {
        if (_input1 == null) throw new RuntimeException("Ingredient is null in Refinery recipe - " + id);
        if (_output1 == null) throw new RuntimeException("No output in Refinery recipe - " + id);
        // A ticks or seconds call with zero or a negative value fails here, even though create set
        // a positive default.
        if (_ticks <= 0) throw new RuntimeException("No ticks in Refinery recipe - " + id);

        return new RefineryRecipe(_input1, _input2, _output1, _output2, _ticks, _requiredStage);
    }

    @Override
    public RefineryRecipeBuilder requires(IStage stage) {
        _requiredStage = stage;
        return this;
    }
}
