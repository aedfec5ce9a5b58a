/*
 * Accumulates blender recipe parts through chained calls and validates them in makeRecipe. Inputs
 * fill two slots in call order, with the first input call becoming ingredient A and the second
 * ingredient B, and a third call throws. The duration defaults to 100 ticks, and the stage is
 * optional.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.blender;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class BlenderRecipeBuilder implements
    IRecipeBuilder.Input<BlenderRecipeBuilder, BlenderRecipe>,
    IRecipeBuilder.Output<BlenderRecipeBuilder, BlenderRecipe>,
    IRecipeBuilder.WithStage<BlenderRecipeBuilder, BlenderRecipe> {

    private @Nullable IResourceIngredient _input1;
    /**
     * Starts as an empty Optional rather than null because the record takes an Optional, so a
     * builder with one input passes Optional.empty straight through.
     */
    private Optional<IResourceIngredient> _input2 = Optional.empty();
    private @Nullable ITemplateAdapter _output;
    /**
     * This default applies when ticks is never called; ticks can still set it to zero or less,
     * which makeRecipe rejects.
     */
    private long _ticks = 100;
    private @Nullable IStage _requiredStage;

    public static BlenderRecipeBuilder create() { return new BlenderRecipeBuilder(); }

    @Override
    public BlenderRecipeBuilder requires(IStage stage) {
        _requiredStage = stage;
        return this;
    }

    @Override
    public BlenderRecipeBuilder input(IResourceIngredient inputIngredient) {
        // Call order matters: for example, input(x).input(y) makes x input A at index 0 and y
        // input B at index 1.
        if (_input1 == null) _input1 = inputIngredient;
        else if (_input2.isEmpty()) _input2 = Optional.of(inputIngredient);
        else throw new IllegalArgumentException("Too many inputs in Blender Recipe!");
        return this;
    }

    @Override public BlenderRecipeBuilder output(ITemplateAdapter output) {
        // Only one output is allowed; a second call throws instead of replacing the first.
        if (_output != null) throw new IllegalArgumentException("Too many outputs in Blender Recipe!");
        _output = output;
        return this;
    }

    @Override public BlenderRecipeBuilder ticks(long ticks) { _ticks = ticks; return this; }
    @Override public BlenderRecipe makeRecipe(String id) {
        // Only the first ingredient is required; without a second ingredient the result is a
        // one-input recipe.
        if (_input1 == null) throw new RuntimeException("Ingredient is null in Blender recipe - " + id);
        if (_output == null) throw new RuntimeException("No output in Blender recipe - " + id);
        if (_ticks <= 0) throw new RuntimeException("No ticks in Blender recipe - " + id);
        return new BlenderRecipe(_input1, _input2, _output, _ticks, _requiredStage);
    }
}
