/*
 * Fluent builder that collects a centrifuge recipe's parts and checks them only in makeRecipe. The
 * input may be set once; a second call throws. The first output call fills output A, the second
 * fills output B, and a third throws. Ticks default to 100 and the stage is optional.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class CentrifugeRecipeBuilder implements IRecipeBuilder.Input<CentrifugeRecipeBuilder, CentrifugeRecipe>,
                                                IRecipeBuilder.Output<CentrifugeRecipeBuilder, CentrifugeRecipe>,
                                                IRecipeBuilder.WithStage<CentrifugeRecipeBuilder, CentrifugeRecipe> {
    private @Nullable IResourceIngredient _input1;
    private @Nullable ITemplateAdapter _output1;
    /**
     * Starts empty, so a recipe given only one output carries an empty Optional and no output_b.
     */
    private Optional<ITemplateAdapter> _output2 = Optional.empty();
    /**
     * Used when ticks() is never called.
     */
    private long _ticks = 100;
    private @Nullable IStage _requiredStage;

    public static CentrifugeRecipeBuilder create() { return new CentrifugeRecipeBuilder(); }

    @Override
    public CentrifugeRecipeBuilder input(IResourceIngredient input) {
        // A second call throws instead of replacing the first input.
        if (_input1 == null) _input1 = input;
        else throw new IllegalArgumentException("Too many inputs in Centrifuge Recipe!");
        return this;
    }

    @Override
    public CentrifugeRecipeBuilder output(ITemplateAdapter template) {
        // Call order decides the slot. For example, output(sand) then output(dirt) gives output A
        // sand and output B dirt.
        if (_output1 == null) _output1 = template;
        else if (_output2.isEmpty()) _output2 = Optional.of(template);
        else throw new IllegalArgumentException("Too many outputs in Centrifuge Recipe!");
        return this;
    }

    @Override
    public CentrifugeRecipeBuilder ticks(long ticks) {
        _ticks = ticks;
        return this;
    }

    @Override
    public CentrifugeRecipe makeRecipe(String id) {
        if (_input1 == null) throw new RuntimeException("Ingredient is null in Centrifuge recipe - " + id);
        if (_output1 == null) throw new RuntimeException("No output in Centrifuge recipe - " + id);
        // Rejects zero or negative durations, including ones set through ticks().
        if (_ticks <= 0) throw new RuntimeException("No ticks in Centrifuge recipe - " + id);
        return new CentrifugeRecipe(_input1, _output1, _output2, _ticks, _requiredStage);
    }

    @Override
    public CentrifugeRecipeBuilder requires(IStage stage) {
        // A later call replaces an earlier stage.
        _requiredStage = stage;
        return this;
    }
}
