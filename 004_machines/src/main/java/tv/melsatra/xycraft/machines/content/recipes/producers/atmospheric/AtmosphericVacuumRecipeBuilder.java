/*
 * Collects the parts of an atmospheric vacuum recipe through chained setters and checks them in
 * makeRecipe before building the record. create presets the duration through seconds(5), so a
 * later ticks call replaces it. Only one output is accepted, while the biome and stage setters
 * silently overwrite earlier values.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class AtmosphericVacuumRecipeBuilder implements
    IRecipeBuilder.Output<AtmosphericVacuumRecipeBuilder, AtmosphericVacuumRecipe>,
    IRecipeBuilder.WithStage<AtmosphericVacuumRecipeBuilder, AtmosphericVacuumRecipe> {

    /**
     * These are nullable because the setters may fill them in any order; only makeRecipe requires
     * them to be set.
     */
    private @Nullable TagKey<Biome> _biome;
    private @Nullable ITemplateAdapter _output;
    private long _ticks;
    private @Nullable IStage _requiredStage;

    public static AtmosphericVacuumRecipeBuilder create() { return new AtmosphericVacuumRecipeBuilder().seconds(5); }

    public AtmosphericVacuumRecipeBuilder input(TagKey<Biome> biome) { _biome = biome; return this; }
    @Override public AtmosphericVacuumRecipeBuilder output(ITemplateAdapter output) {
        // A second output call throws instead of replacing the first, because the recipe holds
        // exactly one output.
        if (_output != null) throw new IllegalArgumentException("Too many outputs in Atmospheric Vacuum Recipe!");
        _output = output;
        return this;
    }

    @Override public AtmosphericVacuumRecipeBuilder ticks(long ticks) { _ticks = ticks; return this; }
    @Override public AtmosphericVacuumRecipe makeRecipe(String id) {
        if (_biome == null) throw new RuntimeException("Biome tag is null in Atmospheric Vacuum recipe - " + id);
        if (_output == null) throw new RuntimeException("No output in Atmospheric Vacuum recipe - " + id);
        // Zero or negative durations are rejected; for example, calling ticks(0) after create
        // fails here even though create had set a default.
        if (_ticks <= 0) throw new RuntimeException("No ticks in Atmospheric Vacuum recipe - " + id);
        // A null stage is allowed and passes straight into the record, giving a recipe with no
        // stage requirement.
        return new AtmosphericVacuumRecipe(_biome, _output, _ticks, _requiredStage);
    }

    /**
     * Calling requires again replaces the earlier stage.
     */
    @Override public AtmosphericVacuumRecipeBuilder requires(IStage stage) {
        _requiredStage = stage;
        return this;
    }
}
