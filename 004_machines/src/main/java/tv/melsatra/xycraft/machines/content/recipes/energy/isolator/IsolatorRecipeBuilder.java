/*
 * Fluent builder that collects an energy amount and a target rule, then wraps them into an
 * IsolatorRecipe. create sets the amount, and one of the three target overloads sets the rule.
 * Each overload overwrites the rule set by an earlier call, so the last call wins. ensureValid
 * rejects a builder whose target was never set.
 */
package tv.melsatra.xycraft.machines.content.recipes.energy.isolator;

import net.minecraft.advancements.Advancement;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import tv.melsatra.contextmatters.rules.BlockRule;
import tv.melsatra.contextmatters.rules.BlockTagRule;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;

public class IsolatorRecipeBuilder implements IRecipeBuilder<IsolatorRecipeBuilder, IsolatorRecipe> {
    private long _xynergy;
    private IRule _target;

    public static IsolatorRecipeBuilder create(long xynergy) {
        return new IsolatorRecipeBuilder().output(xynergy);
    }

    /**
     * Private, so the amount can only be set through create.
     */
    private IsolatorRecipeBuilder output(long xynergy) {
        _xynergy = xynergy;
        return this;
    }

    public IsolatorRecipeBuilder target(IRule test) {
        _target = test;
        return this;
    }

    public IsolatorRecipeBuilder target(Block block) {
        _target = new BlockRule(block);
        return this;
    }

    public IsolatorRecipeBuilder target(TagKey<Block> tag) {
        _target = new BlockTagRule(tag);
        return this;
    }

    private final Advancement.Builder advancement = Advancement.Builder.advancement();

    // Isolator recipes are not timed; the value is ignored.
    @Override
    public IsolatorRecipeBuilder ticks(long ticks) {
        return this;
    }

    @Override
    public IsolatorRecipe makeRecipe(String id) {
        // makeRecipe has no null check of its own; the check for a missing target is in
        // ensureValid.
        return new IsolatorRecipe(_xynergy, _target);
    }

    @Override
    public void ensureValid(String id) {
        // The message includes the recipe id, so a failing recipe can be found by name.
        if (_target == null) throw new RuntimeException("Target is null in Isolator recipe - " + id);
    }
}
