/*
 * Collects the inputs, an optional stage and exactly one multiblock output, and turns them into a
 * BuildingsRecipe when makeRecipe is called. Calls can come in any order before makeRecipe.
 * create() starts a builder with seconds(5) applied.
 */
package tv.melsatra.xycraft.machines.content.recipes.buildings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;

public class BuildingsRecipeBuilder
        implements IRecipeBuilder.Input<BuildingsRecipeBuilder, BuildingsRecipe>,
        IRecipeBuilder.WithStage<BuildingsRecipeBuilder, BuildingsRecipe> {
    public static BuildingsRecipeBuilder create() {
        return new BuildingsRecipeBuilder()
                .seconds(5);
    }

    /**
     * Kept in insertion order; the same ingredient may be added more than once.
     */
    private final List<IResourceIngredient> _inputs = new ArrayList<>();
    private @Nullable IStage _requiredStage;
    private @Nullable IMultiBlockType machineOutput;

    /**
     * Ignores the tick count and stores nothing, so timing calls such as seconds(5) in create()
     * leave no trace in the built recipe.
     */
    @Override public BuildingsRecipeBuilder ticks(long ticks) { return this; }

    public BuildingsRecipeBuilder output(Holder<IMultiBlockType<?>> machine) {
        return output(machine.value());
    }
    /**
     * Only one output may be set; a second call throws, naming this builder.
     */
    public BuildingsRecipeBuilder output(IMultiBlockType<?> machine) {
        if (machineOutput != null) throw new RuntimeException("Output already exists for building recipe - " + this);

        machineOutput = machine;
        return this;
    }

    /**
     * Throws if no input was added or no output was set. The stage may stay null, which gives an
     * ungated recipe.
     */
    @Override public BuildingsRecipe makeRecipe(String id) {
        if (_inputs.isEmpty()) throw new RuntimeException("No ingredients found for building recipe - " + id);
        if (machineOutput == null) throw new RuntimeException("No machine output found for building recipe - " + id);

        return new BuildingsRecipe(_inputs, _requiredStage, machineOutput);
    }

    /**
     * Each call replaces any earlier stage, so the last call wins.
     */
    @Override public BuildingsRecipeBuilder requires(IStage stage) {
        this._requiredStage = stage;
        return this;
    }

    @Override public BuildingsRecipeBuilder input(IResourceIngredient input) {
        _inputs.add(input);
        return this;
    }
}
