/*
 * Fluent builder that collects a node rule, a single output, a duration and an optional stage,
 * then validates them into an OreTapRecipe in makeRecipe. Setters may be called in any order.
 * makeRecipe rejects a missing rule, a missing output or a non-positive tick count.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.oretap;

import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.rules.BlockRule;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class OreTapRecipeBuilder implements IRecipeBuilder.Output<OreTapRecipeBuilder, OreTapRecipe>, IRecipeBuilder.WithStage<OreTapRecipeBuilder, OreTapRecipe> {

    private @Nullable IRule _rule;
    private @Nullable ITemplateAdapter _output = null;
    private long _ticks;
    private @Nullable IStage _requiredStage;

    public static OreTapRecipeBuilder create() {
        // Starts at 5 ticks, so a recipe that never sets a duration still passes the tick check in
        // makeRecipe.
        return new OreTapRecipeBuilder().ticks(5);
    }

    /**
     * Only one rule is kept; each input call replaces the previous one.
     */
    public OreTapRecipeBuilder input(IRule rule) {
        _rule = rule;
        return this;
    }

    public OreTapRecipeBuilder input(BlockContent block) {
        return input(block.block());
    }

    /**
     * Wraps a plain block in a BlockRule; the BlockContent overload above ends up here too.
     */
    public OreTapRecipeBuilder input(Block block) {
        _rule = new BlockRule(block);
        return this;
    }

    @Override
    public OreTapRecipeBuilder output(ITemplateAdapter output) {
        // A second output call throws instead of silently replacing the first, since the recipe
        // holds exactly one output.
        if (_output != null) throw new IllegalStateException("Tried to assign too many outputs to " + this);
        _output = output;
        return this;
    }

    @Override
    public OreTapRecipeBuilder ticks(long ticks) {
        _ticks = ticks;
        return this;
    }

    @Override
    public OreTapRecipe makeRecipe(String id) {
        if (_rule == null) throw new RuntimeException("Node Target is null in Ore Tap recipe - " + id);
        if (_output == null) throw new RuntimeException("No output in Ore Tap recipe - " + id);
        // Zero or negative durations are rejected; for example, ticks(0) fails here even though
        // create set 5.
        if (_ticks <= 0) throw new RuntimeException("No ticks in Ore Tap recipe - " + id);

        return new OreTapRecipe(_rule, _output, _ticks, _requiredStage);
    }

    @Override
    public OreTapRecipeBuilder requires(IStage stage) {
        _requiredStage = stage;
        return this;
    }
}
