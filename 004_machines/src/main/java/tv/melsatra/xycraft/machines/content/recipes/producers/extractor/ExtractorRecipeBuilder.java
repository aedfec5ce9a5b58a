/*
 * Builds extractor recipe definitions through chained setters and checks them when makeRecipe
 * assembles the final ExtractorRecipe. Each setter stores one piece of builder state and returns
 * the builder, so calls can come in any order. Only output refuses a second value; target and
 * catalyst are overwritten by a later call. The static createStoneVariant overloads pass their
 * item and block arguments down to one overload, which saves five related recipes for a stone
 * type, each meeting the water and lava requirement in a different way.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.extractor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Objects;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.rules.BlockRule;
import tv.melsatra.contextmatters.rules.BlockTagRule;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.contextmatters.rules.LavaRule;
import tv.melsatra.contextmatters.rules.WaterRule;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public class ExtractorRecipeBuilder implements IRecipeBuilder.Output<ExtractorRecipeBuilder, ExtractorRecipe> {
    private @Nullable ITemplateAdapter _output;
    /**
     * Defaults to all six directions, so a recipe that never calls validDirections accepts every
     * side; an empty set is only rejected later, in makeRecipe.
     */
    private EnumSet<Direction> _validDirections = EnumSet.allOf(Direction.class);
    /**
     * Required: makeRecipe throws if no target overload was ever called.
     */
    private @Nullable IRule _target;
    /**
     * Optional: it may still be null when the recipe is built.
     */
    private @Nullable IRule _catalyst;
    /**
     * Only waterLogged sets this, and nothing on the builder clears it again.
     */
    private boolean _waterloggedExtractor;
    /**
     * Duplicates are kept as separate entries, and makeRecipe allows at most four.
     */
    private final ArrayList<IRule> _adjacentRules = new ArrayList<>();
    /**
     * Used when ticks is never called.
     */
    private long _ticks = 10;
    private final Advancement.Builder advancement = Advancement.Builder.advancement();
    private boolean _hidden = false;

    public static ExtractorRecipeBuilder create() {return new ExtractorRecipeBuilder();}

    @Override
    public ExtractorRecipeBuilder output(final ITemplateAdapter output) {
        // A second call throws instead of replacing the first output, so each recipe has exactly
        // one result.
        if (this._output != null) throw new IllegalStateException("Tried to assign too many outputs to " + this);
        this._output = output;
        return this;
    }

    public ExtractorRecipeBuilder validDirections(final EnumSet<Direction> directions) {
        // Stored as given; makeRecipe checks that it is not empty.
        this._validDirections = directions;
        return this;
    }

    public ExtractorRecipeBuilder target(final IRule test) {
        this._target = test;
        return this;
    }

    public ExtractorRecipeBuilder target(final Block block) {
        // The Block and TagKey overloads wrap their argument in BlockRule or BlockTagRule, and a
        // later call to any overload replaces the earlier target.
        this._target = new BlockRule(block);
        return this;
    }

    public ExtractorRecipeBuilder target(final TagKey<Block> tag) {
        this._target = new BlockTagRule(tag);
        return this;
    }

    public ExtractorRecipeBuilder catalyst(final IRule test) {
        this._catalyst = test;
        return this;
    }

    public ExtractorRecipeBuilder catalyst(final Block block) {
        this._catalyst = new BlockRule(block);
        return this;
    }

    public ExtractorRecipeBuilder catalyst(final TagKey<Block> tag) {
        this._catalyst = new BlockTagRule(tag);
        return this;
    }

    /**
     * The BlockContent and Block overloads unwrap to a BlockRule and end in the IRule overload, so
     * every adjacency requirement lands in the same list.
     */
    public ExtractorRecipeBuilder adjacentRule(final BlockContent block) {return this.adjacentRule(block.block());}

    public ExtractorRecipeBuilder adjacentRule(final Block block) {return this.adjacentRule(new BlockRule(block));}

    public ExtractorRecipeBuilder adjacentRule(final IRule tests) {
        this._adjacentRules.add(tests);
        return this;
    }

    public ExtractorRecipeBuilder waterLogged() {
        this._waterloggedExtractor = true;
        return this;
    }

    @Override
    public ExtractorRecipeBuilder ticks(final long ticks) {
        this._ticks = ticks;
        return this;
    }
    public ExtractorRecipeBuilder hidden() {
        this._hidden = true;
        return this;
    }

    @Override
    public ExtractorRecipe makeRecipe(final String id) {
        // Checks run in this order: target, output, a non-empty direction set, then at most four
        // adjacent rules. The first failure throws with the recipe id, so four adjacentRule calls
        // pass and a fifth makes this throw IllegalArgumentException.
        if (this._target == null) throw new RuntimeException("Target is null in Extractor recipe - " + id);
        if (this._output == null) throw new RuntimeException("No result in Extractor recipe - " + id);
        if (this._validDirections.isEmpty()) throw new RuntimeException("No valid direction in Extractor Recipe - " + id);
        if (this._adjacentRules.size() > 4) throw new IllegalArgumentException("Too many rules in Extractor Recipe -" + id);
        return new ExtractorRecipe(this._output, this._target, this._validDirections, this._adjacentRules, this._catalyst, this._waterloggedExtractor, this._ticks, _hidden);
    }

    /**
     * These overloads turn a Block into a BlockRule and an Item into a template of count 1, then
     * all reach the last overload.
     */
    public static void createStoneVariant(final RecipeOutput finished, final Item item, final Block target) {
        createStoneVariant(finished, item, new BlockRule(target));
    }

    public static void createStoneVariant(final RecipeOutput finished, final Item item, final IRule target) {
        createStoneVariant(finished, new ItemStackTemplate(item, 1), target);
    }

    public static void createStoneVariant(final RecipeOutput finished, final ItemStackTemplate stack, final Block target) {
        createStoneVariant(finished, stack, new BlockRule(target));
    }

    public static void createStoneVariant(final RecipeOutput finished, final ItemStackTemplate stack, final IRule target) {
        // Recipe ids come from the item's registry path. For Items.GRANITE the path is "granite",
        // so the ids are granite, granite_waterlogged, granite_lava_catalyst,
        // granite_water_catalyst and granite_catalyst_waterlogged.
        var itemPath = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(stack.item().value())).getPath();

        // Base variant with water and lava both adjacent; it is the only one of the five left
        // visible, and all five take 30 ticks.
        create().output(stack)
                .target(target)
                .adjacentRule(WaterRule.Instance)
                .adjacentRule(LavaRule.Instance)
                .ticks(30)
                .save(finished, itemPath);

        // Water comes from the extractor being waterlogged instead of from an adjacent block.
        create().output(stack)
                .target(target)
                .adjacentRule(LavaRule.Instance)
                .waterLogged()
                .ticks(30)
                .hidden()
                .save(finished, itemPath + "_waterlogged");

        // Lava moves from the adjacency list to the catalyst slot.
        create().output(stack)
                .target(target)
                .adjacentRule(WaterRule.Instance)
                .catalyst(LavaRule.Instance)
                .ticks(30)
                .hidden()
                .save(finished, itemPath + "_lava_catalyst");

        // Water moves to the catalyst slot, and lava stays adjacent.
        create().output(stack)
                .target(target)
                .catalyst(WaterRule.Instance)
                .adjacentRule(LavaRule.Instance)
                .ticks(30)
                .hidden()
                .save(finished, itemPath + "_water_catalyst");

        // No adjacency rule at all: water comes from waterlogging and lava from the catalyst.
        create().output(stack)
                .target(target)
                .waterLogged()
                .catalyst(LavaRule.Instance)
                .ticks(30)
                .hidden()
                .save(finished, itemPath + "_catalyst_waterlogged");
    }
}
