/*
 * Fluent builder that collects one ingredient, one output template, a tick count, a temperature
 * and an optional stage, then produces an ArcMelterRecipe. create presets a duration of seconds(5)
 * and a temperature of 100, and later calls replace these values. input and output can each be set
 * only once. makeRecipe requires both to be present and ticks to be positive before building the
 * record.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class ArcMelterRecipeBuilder implements IRecipeBuilder.Input<ArcMelterRecipeBuilder, ArcMelterRecipe>,
        IRecipeBuilder.Output<ArcMelterRecipeBuilder, ArcMelterRecipe>,
        IRecipeBuilder.WithStage<ArcMelterRecipeBuilder, ArcMelterRecipe> {
    private @Nullable IResourceIngredient _input;
    private @Nullable ITemplateAdapter _output;
    private long _ticks;
    private @Nullable IStage _requiredStage;
    private int _temperature;

    public static ArcMelterRecipeBuilder create() {
        // seconds comes from an implemented interface; a later ticks or seconds call replaces the
        // duration it sets.
        return new ArcMelterRecipeBuilder().seconds(5).temperature(100);
    }

    public ArcMelterRecipeBuilder temperature(int value) {
        _temperature = value;
        return this;
    }

    @Override
    public ArcMelterRecipeBuilder input(IResourceIngredient inputIngredient) {
        // A second input call throws, so a recipe can never silently swap its ingredient. The
        // message shows this builder's toString.
        if (_input != null) throw new IllegalArgumentException("Too many inputs in " + this);
        _input = inputIngredient;
        return this;
    }

    @Override
    public ArcMelterRecipeBuilder output(ITemplateAdapter template) {
        // Same rule as for input: a second output call throws.
        if (_output != null) throw new IllegalArgumentException("Too many outputs in " + this);
        _output = template;
        return this;
    }

    @Override
    public ArcMelterRecipeBuilder ticks(long ticks) {
        _ticks = ticks;
        return this;
    }

    @Override
    public ArcMelterRecipe makeRecipe(String id) {
        if (_input == null) throw new RuntimeException("Ingredient is null in " + this + " - " + id);
        if (_output == null) throw new RuntimeException("No output in " + this + " - " + id);
        // Rejects zero or negative durations, for example ticks(0).
        if (_ticks <= 0) throw new RuntimeException("No ticks in " + this + " - " + id);
        return new ArcMelterRecipe(_input, _output, _temperature, _ticks, _requiredStage);
    }

    @Override
    public ArcMelterRecipeBuilder requires(IStage stage) {
        _requiredStage = stage;
        return this;
    }
}
