/*
 * Generates the extractor recipe set during data generation by filling the inherited recipe output
 * in buildRecipes. Stone types come first, through ExtractorRecipeBuilder.createStoneVariant; AE2
 * recipes are next, and only when that mod is loaded. The remaining recipes are chained by hand.
 * Many outputs come as a group: one visible base recipe, plus hidden copies where one adjacency
 * requirement is instead met by the catalyst or by waterlogging. Every recipe passes through the
 * builder's checks, so a bad entry here fails generation with that recipe's id.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.extractor;

import java.util.EnumSet;
import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.conditions.ModLoadedCondition;

import tv.melsatra.contextmatters.rules.BlockTagRule;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.contextmatters.rules.LavaRule;
import tv.melsatra.contextmatters.rules.WaterRule;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class ExtractorRecipeList extends BaseRecipeProvider {
    public ExtractorRecipeList(final HolderLookup.Provider lookupProvider, final RecipeOutput output) {
        super(lookupProvider, output);
    }

    /**
     * Runs only when AE2 is loaded during generation. Its recipes go to an output wrapped with the
     * mod's condition, so every saved AE2 recipe carries that condition.
     */
    private void aeRecipes() {
        if (CompatContent.Mods.AE2.isLoaded())
            AEExtractorList.buildRecipes(output.withConditions(CompatContent.Mods.AE2.condition()));
    }

    @Override
    protected void buildRecipes() {
        // Each call saves five recipes. For cobblestone these are cobblestone,
        // cobblestone_waterlogged, cobblestone_lava_catalyst, cobblestone_water_catalyst and
        // cobblestone_catalyst_waterlogged.
        ExtractorRecipeBuilder.createStoneVariant(output, Items.COBBLESTONE, Blocks.COBBLESTONE);
        ExtractorRecipeBuilder.createStoneVariant(output, Items.GRANITE, Blocks.GRANITE);
        ExtractorRecipeBuilder.createStoneVariant(output, Items.ANDESITE, Blocks.ANDESITE);
        ExtractorRecipeBuilder.createStoneVariant(output, Items.DIORITE, Blocks.DIORITE);
        ExtractorRecipeBuilder.createStoneVariant(output, Items.TUFF, Blocks.TUFF);
        ExtractorRecipeBuilder.createStoneVariant(output, WorldContent.Block.Kivi.item(), WorldContent.Block.Kivi.block());
        ExtractorRecipeBuilder.createStoneVariant(output, WorldContent.Block.Marble.item(), WorldContent.Block.Marble.block());

        // Called between the stone variants and the hand-written recipes, so AE2 recipes go to
        // their own conditional output while everything else uses the plain one.
        this.aeRecipes();

        // The four snowball recipes are mirror pairs. The UP pairs target a pumpkin with a snow
        // catalyst; the DOWN pairs target snow with a pumpkin catalyst. In each pair the carved
        // pumpkin version is visible and the plain pumpkin version is hidden.
        ExtractorRecipeBuilder.create()
                .output(Items.SNOWBALL)
                .validDirections(EnumSet.of(Direction.UP))
                .target(Blocks.PUMPKIN)
                .catalyst(BlockTags.SNOW)
                .ticks(5)
                .hidden()
                .save(output, "snowball");
        ExtractorRecipeBuilder.create()
                .output(Items.SNOWBALL)
                .validDirections(EnumSet.of(Direction.UP))
                .target(Blocks.CARVED_PUMPKIN)
                .catalyst(BlockTags.SNOW)
                .ticks(5)
                .save(output, "snowball_0");
        // Target and catalyst swap places compared with the UP recipes, and the direction is
        // restricted to DOWN.
        ExtractorRecipeBuilder.create()
                .output(Items.SNOWBALL)
                .validDirections(EnumSet.of(Direction.DOWN))
                .target(BlockTags.SNOW)
                .catalyst(Blocks.PUMPKIN)
                .ticks(5)
                .hidden()
                .save(output, "snowball_1");
        ExtractorRecipeBuilder.create()
                .output(Items.SNOWBALL)
                .validDirections(EnumSet.of(Direction.DOWN))
                .target(BlockTags.SNOW)
                .catalyst(Blocks.CARVED_PUMPKIN)
                .ticks(5)
                .save(output, "snowball_2");

        // Adds a HOT_BLOCKS catalyst to the water and lava pattern, which makes stone instead of
        // the plain cobblestone variant.
        ExtractorRecipeBuilder.create().output(Blocks.STONE)
                .target(Blocks.COBBLESTONE)
                .catalyst(XyCraftTags.Blocks.HOT_BLOCKS)
                .adjacentRule(WaterRule.Instance)
                .adjacentRule(LavaRule.Instance)
                .ticks(30)
                .save(output, "stone");
        // Hidden copy where waterlogging replaces the adjacent water rule, while the hot catalyst
        // stays.
        ExtractorRecipeBuilder.create().output(Blocks.STONE)
                .target(Blocks.COBBLESTONE)
                .adjacentRule(LavaRule.Instance)
                .catalyst(XyCraftTags.Blocks.HOT_BLOCKS)
                .waterLogged()
                .ticks(30)
                .hidden()
                .save(output, "stone_waterlogged");
        // Same as stone, but targets stone itself, so stone can also be made from a stone target.
        ExtractorRecipeBuilder.create().output(Blocks.STONE)
                .target(Blocks.STONE)
                .adjacentRule(WaterRule.Instance)
                .adjacentRule(LavaRule.Instance)
                .catalyst(XyCraftTags.Blocks.HOT_BLOCKS)
                .ticks(30)
                .save(output, "stone_0");
        ExtractorRecipeBuilder.create().output(Blocks.STONE)
                .target(Blocks.STONE)
                .adjacentRule(LavaRule.Instance)
                .catalyst(XyCraftTags.Blocks.HOT_BLOCKS)
                .waterLogged()
                .ticks(30)
                .hidden()
                .save(output, "stone_0_waterlogged");

        // LavaRule is added twice, and the builder keeps both entries, so the list holds two lava
        // rules rather than one.
        ExtractorRecipeBuilder.create().output(Blocks.NETHERRACK)
                .target(Blocks.GRAVEL)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(LavaRule.Instance)
                .ticks(30)
                .save(output, "netherrack");
        // Hidden copy where the second lava rule moves to the catalyst slot.
        ExtractorRecipeBuilder.create().output(Blocks.NETHERRACK)
                .target(Blocks.GRAVEL)
                .adjacentRule(LavaRule.Instance)
                .catalyst(LavaRule.Instance)
                .ticks(30)
                .hidden()
                .save(output, "netherrack_catalyst");
        // Deepslate group: lava plus packed ice, where each of the two can be swapped for the
        // catalyst in a hidden copy, one requirement at a time.
        ExtractorRecipeBuilder.create().output(Blocks.COBBLED_DEEPSLATE)
                .target(Blocks.COBBLED_DEEPSLATE)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.PACKED_ICE)
                .ticks(30)
                .save(output, "cobbled_deepslate");
        ExtractorRecipeBuilder.create().output(Blocks.COBBLED_DEEPSLATE)
                .target(Blocks.COBBLED_DEEPSLATE)
                .adjacentRule(LavaRule.Instance)
                .catalyst(Blocks.PACKED_ICE)
                .ticks(30)
                .hidden()
                .save(output, "cobbled_deepslate_catalyst");
        ExtractorRecipeBuilder.create().output(Blocks.COBBLED_DEEPSLATE)
                .target(Blocks.COBBLED_DEEPSLATE)
                .catalyst(LavaRule.Instance)
                .adjacentRule(Blocks.PACKED_ICE)
                .ticks(30)
                .hidden()
                .save(output, "cobbled_deepslate_catalyst_0");
        // Adds a HOT_BLOCKS catalyst to the lava and packed ice pattern, turning cobbled deepslate
        // into deepslate.
        ExtractorRecipeBuilder.create().output(Blocks.DEEPSLATE)
                .target(Blocks.COBBLED_DEEPSLATE)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.PACKED_ICE)
                .catalyst(XyCraftTags.Blocks.HOT_BLOCKS)
                .ticks(30)
                .save(output, "deepslate");
        // Three adjacency rules, one under the builder's limit of four. The three hidden copies
        // each move one of them (blue ice, lava, soul soil) to the catalyst slot.
        ExtractorRecipeBuilder.create().output(Blocks.BASALT)
                .target(Blocks.BASALT)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .adjacentRule(Blocks.SOUL_SOIL)
                .ticks(30)
                .save(output, "basalt");
        ExtractorRecipeBuilder.create().output(Blocks.BASALT)
                .target(Blocks.BASALT)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.SOUL_SOIL)
                .catalyst(Blocks.BLUE_ICE)
                .ticks(30)
                .hidden()
                .save(output, "basalt_catalyst");
        ExtractorRecipeBuilder.create().output(Blocks.BASALT)
                .target(Blocks.BASALT)
                .catalyst(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .adjacentRule(Blocks.SOUL_SOIL)
                .ticks(30)
                .hidden()
                .save(output, "basalt_catalyst_0");
        ExtractorRecipeBuilder.create().output(Blocks.BASALT)
                .target(Blocks.BASALT)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .catalyst(Blocks.SOUL_SOIL)
                .ticks(30)
                .hidden()
                .save(output, "basalt_catalyst_1");
        // Keeps all three adjacency rules and adds a hot catalyst, which gives smooth basalt
        // instead of basalt.
        ExtractorRecipeBuilder.create().output(Blocks.SMOOTH_BASALT)
                .target(Blocks.BASALT)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .adjacentRule(Blocks.SOUL_SOIL)
                .catalyst(XyCraftTags.Blocks.HOT_BLOCKS)
                .ticks(30)
                .save(output, "smooth_basalt");

        // Restricted to DOWN, with water required only as a catalyst.
        ExtractorRecipeBuilder.create().output(Blocks.POINTED_DRIPSTONE)
                .target(Blocks.DRIPSTONE_BLOCK)
                .catalyst(WaterRule.Instance)
                .validDirections(EnumSet.of(Direction.DOWN))
                .seconds(60)
                .save(output, "pointed_dripstone");
        // Produces a fluid with an amount of 5 instead of an item, and works only in the DOWN
        // direction with lava as the catalyst.
        ExtractorRecipeBuilder.create().output(Fluids.LAVA, 5)
                .target(Blocks.DRIPSTONE_BLOCK)
                .catalyst(LavaRule.Instance)
                .validDirections(EnumSet.of(Direction.DOWN))
                .ticks(10)
                .save(output, "lava");

        // Amethyst trio: water can be adjacent (visible), the catalyst (hidden) or the waterlogged
        // state (hidden).
        ExtractorRecipeBuilder.create().output(Items.AMETHYST_SHARD)
                .target(Blocks.BUDDING_AMETHYST)
                .adjacentRule(WaterRule.Instance)
                .seconds(60)
                .save(output, "amethyst_shard");
        ExtractorRecipeBuilder.create().output(Items.AMETHYST_SHARD)
                .target(Blocks.BUDDING_AMETHYST)
                .catalyst(WaterRule.Instance)
                .seconds(60)
                .hidden()
                .save(output, "amethyst_shard_catalyst");
        ExtractorRecipeBuilder.create().output(Items.AMETHYST_SHARD)
                .target(Blocks.BUDDING_AMETHYST)
                .waterLogged()
                .seconds(60)
                .hidden()
                .save(output, "amethyst_shard_waterlogged");

        // Mud has only the adjacent water and catalyst water forms, with no waterlogged copy.
        ExtractorRecipeBuilder.create().output(Blocks.MUD)
                .target(BlockTags.DIRT)
                .adjacentRule(WaterRule.Instance)
                .ticks(10)
                .save(output, "mud");
        ExtractorRecipeBuilder.create().output(Blocks.MUD)
                .target(BlockTags.DIRT)
                .catalyst(WaterRule.Instance)
                .ticks(10)
                .hidden()
                .save(output, "mud_catalyst");

        // Same three-rule pattern as basalt, with a hidden copy for each rule moved to the
        // catalyst slot.
        ExtractorRecipeBuilder.create().output(Blocks.BLACKSTONE)
                .target(Blocks.BLACKSTONE)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .adjacentRule(Blocks.SOUL_SOIL)
                .ticks(30)
                .save(output, "blackstone");
        ExtractorRecipeBuilder.create().output(Blocks.BLACKSTONE)
                .target(Blocks.BLACKSTONE)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.SOUL_SOIL)
                .catalyst(Blocks.BLUE_ICE)
                .ticks(30)
                .hidden()
                .save(output, "blackstone_catalyst");
        ExtractorRecipeBuilder.create().output(Blocks.BLACKSTONE)
                .target(Blocks.BLACKSTONE)
                .catalyst(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .adjacentRule(Blocks.SOUL_SOIL)
                .ticks(30)
                .hidden()
                .save(output, "blackstone_catalyst_0");
        ExtractorRecipeBuilder.create().output(Blocks.BLACKSTONE)
                .target(Blocks.BLACKSTONE)
                .adjacentRule(LavaRule.Instance)
                .adjacentRule(Blocks.BLUE_ICE)
                .catalyst(Blocks.SOUL_SOIL)
                .ticks(30)
                .hidden()
                .save(output, "blackstone_catalyst_1");

        // The only requirement besides the blue ice target is that the extractor is waterlogged.
        ExtractorRecipeBuilder.create().output(Blocks.ICE)
                .target(Blocks.BLUE_ICE)
                .waterLogged()
                .ticks(80)
                .save(output, "ice");

        // Exactly four mushroom rules, the most makeRecipe accepts; adding a fifth would make it
        // throw when the recipe is built.
        ExtractorRecipeBuilder.create().output(Blocks.MYCELIUM)
                .target(BlockTags.DIRT)
                .adjacentRule(new BlockTagRule(XyCraftTags.Blocks.MUSHROOM_BLOCKS))
                .adjacentRule(new BlockTagRule(XyCraftTags.Blocks.MUSHROOM_BLOCKS))
                .adjacentRule(new BlockTagRule(XyCraftTags.Blocks.MUSHROOM_BLOCKS))
                .adjacentRule(new BlockTagRule(XyCraftTags.Blocks.MUSHROOM_BLOCKS))
                .seconds(20)
                .save(output, "mycelium");

        // Also uses all four adjacency slots, here for moss, with bone block as the catalyst.
        ExtractorRecipeBuilder.create().output(Blocks.MOSS_BLOCK)
                .target(Blocks.STONE)
                .adjacentRule(Blocks.MOSS_BLOCK)
                .adjacentRule(Blocks.MOSS_BLOCK)
                .adjacentRule(Blocks.MOSS_BLOCK)
                .adjacentRule(Blocks.MOSS_BLOCK)
                .catalyst(Blocks.BONE_BLOCK)
                .ticks(40)
                .save(output, "moss");

        // Calcite trio: water can be adjacent (visible), the catalyst (hidden) or the waterlogged
        // state (hidden).
        ExtractorRecipeBuilder.create().output(Blocks.CALCITE)
                .target(Blocks.BONE_BLOCK)
                .adjacentRule(WaterRule.Instance)
                .ticks(60)
                .save(output, "calcite");
        ExtractorRecipeBuilder.create().output(Blocks.CALCITE)
                .target(Blocks.BONE_BLOCK)
                .catalyst(WaterRule.Instance)
                .ticks(60)
                .hidden()
                .save(output, "calcite_catalyst");
        ExtractorRecipeBuilder.create().output(Blocks.CALCITE)
                .target(Blocks.BONE_BLOCK)
                .waterLogged()
                .ticks(60)
                .hidden()
                .save(output, "calcite_water_logged");

        // No catalyst or adjacency rule, so the target and the DOWN direction are the only
        // requirements.
        ExtractorRecipeBuilder.create().output(Items.DRAGON_EGG)
                .target(Blocks.DRAGON_EGG)
                .ticks(300)
                .validDirections(EnumSet.of(Direction.DOWN))
                .save(output, "dragon_egg");
        // Sets no direction, so the default of all six directions applies.
        ExtractorRecipeBuilder.create().output(Items.DRAGON_BREATH)
                .target(new BlockTagRule(XyCraftTags.Blocks.DRAGON_HEAD))
                .ticks(200)
                .save(output, "dragon_breath");
        // Requires a chorus stem catalyst and works only in the DOWN direction.
        ExtractorRecipeBuilder.create().output(Items.CHORUS_FRUIT)
                .target(Blocks.END_STONE)
                .catalyst(new BlockTagRule(XyCraftTags.Blocks.CHORUS_FRUIT_STEM))
                .validDirections(EnumSet.of(Direction.DOWN))
                .ticks(200)
                .save(output, "chorus_fruit");
        ExtractorRecipeBuilder.create().output(Blocks.END_STONE)
                .target(Blocks.END_STONE)
                .catalyst(new BlockTagRule(XyCraftTags.Blocks.PURPUR_BLOCKS))
                .ticks(30)
                .save(output, "end_stone");

        // Fluid output with an amount of 10, from a log target with a leaves catalyst, in the DOWN
        // direction only.
        ExtractorRecipeBuilder.create().output(MachinesContent.Fluid.Resin, 10)
                .target(BlockTags.LOGS)
                .catalyst(BlockTags.LEAVES)
                .ticks(10)
                .validDirections(EnumSet.of(Direction.DOWN))
                .save(this.output, "resin");

        buildCreateExtractorRecipes(output);
    }

    private void buildCreateExtractorRecipes(final RecipeOutput finished) {
    }

    private static void fluidVariantRecipe(final RecipeOutput finished, final Item stack, final IRule target, IRule firstRule, final IRule secondRule) {
        var item = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(stack)).getPath();

        var finishedWithConditions = finished.withConditions(new ModLoadedCondition(CompatContent.Mods.CREATE.modId()));
        ExtractorRecipeBuilder.create().output(stack)
                .target(target)
                .adjacentRule(firstRule)
                .adjacentRule(secondRule)
                .ticks(30)
                .save(finishedWithConditions, item);

        ExtractorRecipeBuilder.create().output(stack)
                .target(target)
                .adjacentRule(firstRule)
                .catalyst(secondRule)
                .ticks(30)
                .save(finishedWithConditions, "%s_catalyst".formatted(item));

        ExtractorRecipeBuilder.create().output(stack)
                .target(target)
                .catalyst(firstRule)
                .adjacentRule(secondRule)
                .ticks(30)
                .save(finishedWithConditions, "%s_catalyst_0".formatted(item));
    }
}
