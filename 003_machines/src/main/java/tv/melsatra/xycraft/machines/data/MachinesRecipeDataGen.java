/*
 * Generates this module's recipe data at data-generation time. One override receives the consumer
 * for finished recipes and feeds it shaped, shapeless and extractor recipes. Crafting recipes for
 * the module's blocks and ports, plus a few tag-based recipes for vanilla results, are built
 * inline with full ids in the xycraft_machines namespace. Extractor recipes go through
 * extractorRecipes, which writes fixed entries and calls makeStoneVariantRecipe to get an
 * eight-recipe family per stone block. It then calls buildCreateExtractorRecipes, whose
 * fluidVariantRecipe wraps three variants per block in a mod-loaded condition. The only thing
 * passed between methods is that consumer, and no two recipes written to it may share an id.
 */
package tv.melsatra.xycraft.machines.data;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.crafting.ConditionalRecipe;
import net.minecraftforge.common.crafting.conditions.ModLoadedCondition;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CompatContent;
import tv.melsatra.xycraft.core.content.CoreTags;
import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.utils.rules.BlockRule;
import tv.melsatra.xycraft.core.utils.rules.BlockTagRule;
import tv.melsatra.xycraft.core.utils.rules.FluidTagRule;
import tv.melsatra.xycraft.core.utils.rules.FluidTypeRule;
import tv.melsatra.xycraft.core.utils.rules.IRule;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesTags;
import tv.melsatra.xycraft.machines.content.recipe.ExtractorRecipe;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.WorldTags;

/**
 * Recipe provider that writes all of its output from its single override. It holds no fields, so
 * every helper receives the recipe consumer as an argument.
 */
public class MachinesRecipeDataGen extends RecipeProvider {

    /**
     * The pack output goes to RecipeProvider, which uses it to place the generated recipe files;
     * this class keeps no reference of its own.
     */
    public MachinesRecipeDataGen(final PackOutput output) {
        super(output);
    }

    /**
     * Entry point, called with the consumer that every recipe is written to. Extractor recipes go
     * first, then the inline crafting recipes. Each id below is spelled out in full, so a new
     * recipe needs a path not already used here.
     */
    @Override
    protected void m_245200_(@NotNull final Consumer<FinishedRecipe> finished) {
        // Writes every extractor recipe, including the conditional compat ones, before any
        // crafting recipe.
        extractorRecipes(finished);

        // Inherited RecipeProvider helper, given the improved and perfected gauntlet items under
        // the tools category; the form of the resulting recipe comes from that helper.
        m_246630_(finished, MachinesContent.GauntletImproved.item(), RecipeCategory.TOOLS, MachinesContent.GauntletPerfected.item());


        // Every shaped recipe here keeps the builder's rules: each character in the row strings
        // must be bound by a key call, each bound character must appear in a row, and at least one
        // unlock criterion is required, otherwise validation fails when the recipe is saved. Here
        // three rows spell a full 3x3 grid using all five keys and yield one Extractor.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.Extractor.block(), 1)
                           .m_206416_('A', WorldTags.Items.AluminumIngot)
                           .m_206416_('I', MachinesTags.Items.Port)
                           .m_126127_('D', Blocks.f_152588_)
                           .m_126127_('P', Blocks.f_50039_)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126130_("KIK")
                           .m_126130_("APA")
                           .m_126130_("ADA")
                           .m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot))
                           .m_176500_(finished, "xycraft_machines:shaped/extractor");

        // The top row leaves both corners blank, so the grid uses seven slots. The light gem is
        // looked up by colour in the XychoriumGems map, and the port is matched as the exact port
        // item rather than by the Port tag the Extractor uses.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.Collector.block(), 1)
                           .m_206416_('P', Tags.Items.ENDER_PEARLS)
                           .m_126127_('I', MachinesContent.PortItem.item())
                           .m_206416_('L', WorldTags.Items.XychoriumGems.get(CustomColors.Light))
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_206416_('R', Tags.Items.DUSTS_REDSTONE)
                           .m_126130_(" P ")
                           .m_126130_("LRL")
                           .m_126130_("KIK")
                           .m_126132_("has_ender_pearl", m_206406_(Tags.Items.ENDER_PEARLS))
                           .m_176500_(finished, "xycraft_machines:shaped/collector");


        // This builder form takes no count, so it yields a single Fabricator; the machine base
        // fills the centre slot.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.Fabricator.block())
                           .m_206416_('X', WorldTags.Items.XychoriumGem)
                           .m_126127_('C', Blocks.f_50091_)
                           .m_126127_('B', MachinesContent.MachineBase.block())
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_206416_('I', Tags.Items.CHESTS)
                           .m_126130_("XCX")
                           .m_126130_("KBK")
                           .m_126130_("XIX")
                           .m_126132_("has_crafting_table", m_125977_(Blocks.f_50091_))
                           .m_176500_(finished, "xycraft_machines:shaped/fabricator");

        // Yields four boxes. The space in the middle row is an empty slot, so the grid takes eight
        // ingredients. The criterion is based on holding a vanilla block rather than on one of
        // these keys.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.MelsatraBox.block(), 4)
                           .m_206416_('X', WorldTags.Items.XychoriumGem)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126127_('I', MachinesContent.PortItem)
                           .m_126130_("XKX")
                           .m_126130_("I I")
                           .m_126130_("XKX")
                           .m_126132_("has_chest", m_125977_(Blocks.f_50087_))
                           .m_176500_(finished, "xycraft_machines:shaped/storage_box");

        // Rows "A A" and "AXA" over a full bottom row: five nuggets, one dark gem and three kivi
        // blocks give one void container.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.VoidContainer.block())
                           .m_206416_('A', WorldTags.Items.AluminumNugget)
                           .m_206416_('X', WorldTags.Items.XychoriumGems.get(CustomColors.Dark))
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126130_("A A")
                           .m_126130_("AXA")
                           .m_126130_("KKK")
                           .m_126132_("has_aluminum_nugget", m_206406_(WorldTags.Items.AluminumNugget))
                           .m_176500_(finished, "xycraft_machines:shaped/void_container");

        // A 2x2 pattern fits the inventory crafting grid. Two ingots and two kivi blocks laid
        // diagonally give two machine bases.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.MachineBase, 2)
                           .m_206416_('A', WorldTags.Items.AluminumIngot)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126130_("AK")
                           .m_126130_("KA")
                           .m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot))
                           .m_176500_(finished, "xycraft_machines:shaped/machine_base");
        // Same ingredients with the rows swapped, so the opposite diagonal also works. It needs
        // its own id, machine_base_flipped, because two recipes cannot share one.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.MachineBase, 2)
                           .m_206416_('A', WorldTags.Items.AluminumIngot)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126130_("KA")
                           .m_126130_("AK")
                           .m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot))
                           .m_176500_(finished, "xycraft_machines:shaped/machine_base_flipped");

        // The planter, ignition plate, water block, fluid void and light field all share one
        // layout. Coloured gems sit in the four corners, the machine base sits bottom centre, and
        // block-specific items fill the other four slots. Here the green gem is also the unlock
        // item.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.Planter)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_206416_('D', ItemTags.f_198160_)
                           .m_206416_('X', WorldTags.Items.XychoriumGems.get(CustomColors.Green))
                           .m_126127_('W', Items.f_42447_)
                           .m_126127_('B', MachinesContent.MachineBase)
                           .m_126130_("XDX")
                           .m_126130_("KWK")
                           .m_126130_("XBX")
                           .m_126132_("has_green_xychorium", m_206406_(WorldTags.Items.XychoriumGems.get(CustomColors.Green)))
                           .m_176500_(finished, "xycraft_machines:shaped/planter");

        // Red gems fill the corners. The criterion uses the same red gem tag, so the recipe
        // unlocks once the player holds one.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.IgnitionPlate)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126127_('I', Blocks.f_50183_)
                           .m_206416_('X', WorldTags.Items.XychoriumGems.get(CustomColors.Red))
                           .m_206416_('N', Tags.Items.NETHERRACK)
                           .m_126127_('B', MachinesContent.MachineBase)
                           .m_126130_("XIX")
                           .m_126130_("KNK")
                           .m_126130_("XBX")
                           .m_126132_("has_red_xychorium", m_206406_(WorldTags.Items.XychoriumGems.get(CustomColors.Red)))
                           .m_176500_(finished, "xycraft_machines:shaped/ignition_plate");

        // Kivi moves to the top centre, and the side slots take the vanilla item that fills the
        // planter's centre. The WaterBlock made here is the block that the WaterBlock rules in the
        // extractor recipes test for.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.WaterBlock)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126127_('I', Blocks.f_50183_)
                           .m_206416_('X', WorldTags.Items.XychoriumGems.get(CustomColors.Blue))
                           .m_126127_('W', Items.f_42447_)
                           .m_126127_('B', MachinesContent.MachineBase)
                           .m_126130_("XKX")
                           .m_126130_("WIW")
                           .m_126130_("XBX")
                           .m_126132_("has_blue_xychorium", m_206406_(WorldTags.Items.XychoriumGems.get(CustomColors.Blue)))
                           .m_176500_(finished, "xycraft_machines:shaped/water_block");

        // Two-row recipe: four aluminum nuggets around one WaterBlock and one fluid port. The key
        // uses the WaterBlock content entry directly, while the criterion uses its block() form.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.HydroPump)
                           .m_206416_('A', WorldTags.Items.AluminumNugget)
                           .m_126127_('W', MachinesContent.WaterBlock)
                           .m_126127_('I', MachinesContent.PortFluid)
                           .m_126130_("AWA")
                           .m_126130_("AIA")
                           .m_126132_("has_water_block", m_125977_(MachinesContent.WaterBlock.block()))
                           .m_176500_(finished, "xycraft_machines:shaped/hydro_pump");

        // Dark-gem counterpart of the water block. The water block's centre block now flanks the
        // centre on both sides, and the centre takes the vanilla item that the fluid port recipe
        // also uses.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.FluidVoid)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_126127_('I', Blocks.f_50183_)
                           .m_206416_('X', WorldTags.Items.XychoriumGems.get(CustomColors.Dark))
                           .m_126127_('W', Items.f_42446_)
                           .m_126127_('B', MachinesContent.MachineBase)
                           .m_126130_("XKX")
                           .m_126130_("IWI")
                           .m_126130_("XBX")
                           .m_126132_("has_dark_xychorium", m_206406_(WorldTags.Items.XychoriumGems.get(CustomColors.Dark)))
                           .m_176500_(finished, "xycraft_machines:shaped/fluid_void");

        // Light-gem version. The glass key is a common Forge tag, so any block in that tag can
        // fill the top centre.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.LightField)
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_206416_('G', Tags.Items.GLASS_SILICA)
                           .m_206416_('X', WorldTags.Items.XychoriumGems.get(CustomColors.Light))
                           .m_126127_('S', Blocks.f_50141_)
                           .m_126127_('B', MachinesContent.MachineBase)
                           .m_126130_("XGX")
                           .m_126130_("KSK")
                           .m_126130_("XBX")
                           .m_126132_("has_light_xychorium", m_206406_(WorldTags.Items.XychoriumGems.get(CustomColors.Light)))
                           .m_176500_(finished, "xycraft_machines:shaped/light_field");

        // One-row recipe: two brass-like items around any chest from the common tag give two item
        // ports. BrassLike comes from the core module's tags.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.PortItem, 2)
                           .m_206416_('G', CoreTags.Items.BrassLike)
                           .m_206416_('C', Tags.Items.CHESTS)
                           .m_126130_("GCG")
                           .m_126132_("has_chest", m_125977_(Blocks.f_50087_))
                           .m_176500_(finished, "xycraft_machines:shaped/port_item");
        // One-row recipe: a vanilla item between two aluminum nuggets gives two fluid ports, and
        // holding that same item is the unlock trigger.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, MachinesContent.PortFluid, 2)
                           .m_206416_('A', WorldTags.Items.AluminumNugget)
                           .m_126127_('B', Items.f_42446_)
                           .m_126130_("ABA")
                           .m_126132_("has_bucket", m_125977_(Items.f_42446_))
                           .m_176500_(finished, "xycraft_machines:shaped/port_fluid");

        // The valve and item IO share one layout, KPK over XBX over KPK. Each takes two ports, one
        // base, four kivi blocks and two gems, and they differ only in which port fills the P
        // slots.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.Valve)
                           .m_126127_('P', MachinesContent.PortFluid)
                           .m_126127_('B', MachinesContent.MachineBase.block())
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_206416_('X', WorldTags.Items.XychoriumGem)
                           .m_126130_("KPK")
                           .m_126130_("XBX")
                           .m_126130_("KPK")
                           .m_126132_("has_fluid_port", m_125977_(MachinesContent.PortFluid))
                           .m_176500_(finished, "xycraft_machines:shaped/valve");
        // Same layout as the valve, with the item port in place of the fluid port.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, MachinesContent.ItemIo)
                           .m_126127_('P', MachinesContent.PortItem)
                           .m_126127_('B', MachinesContent.MachineBase.block())
                           .m_206416_('K', WorldTags.Items.KiviItemBlock)
                           .m_206416_('X', WorldTags.Items.XychoriumGem)
                           .m_126130_("KPK")
                           .m_126130_("XBX")
                           .m_126130_("KPK")
                           .m_126132_("has_item_port", m_125977_(MachinesContent.PortItem))
                           .m_176500_(finished, "xycraft_machines:shaped/item_io");


        // Shapeless compacting: nine resin balls in any arrangement give one resin block. The
        // unpacking recipe after it returns nine, so a round trip neither creates nor loses resin.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, MachinesContent.ResinBlock)
                              .m_126132_("has_resin_ball", m_125977_(MachinesContent.ResinBall))
                              .m_126211_(MachinesContent.ResinBall, 9)
                              .m_176500_(finished, "xycraft_machines:compacting/resin_ball");
        // Unpacking gives nine balls from one block. The ingredient count of 1 keeps this a
        // single-slot recipe.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, MachinesContent.ResinBall, 9)
                              .m_126132_("has_resin_block", m_125977_(MachinesContent.ResinBlock))
                              .m_126186_(Ingredient.m_43929_(MachinesContent.ResinBlock), 1)
                              .m_176500_(finished, "xycraft_machines:unpacking/resin_ball");

        // Tag-based recipe for a vanilla item. Four entries from the string tag and one from the
        // slimeball tag, in a diagonal pattern, give two. The id is in this mod's namespace, so it
        // does not replace recipes stored under other ids.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, Items.f_42655_, 2)
                           .m_206416_('1', Tags.Items.SLIMEBALLS)
                           .m_206416_('2', Tags.Items.STRING)
                           .m_126130_("22 ")
                           .m_126130_("21 ")
                           .m_126130_("  2")
                           .m_126132_("has_slime", m_206406_(Tags.Items.SLIMEBALLS))
                           .m_176500_(finished, "xycraft_machines:shaped/lead_tagged");

        // A one-column, two-row recipe: any item from the slimeball tag above the vanilla block
        // that also fills the Extractor's centre slot.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, Blocks.f_50032_)
                           .m_206416_('S', Tags.Items.SLIMEBALLS)
                           .m_126127_('P', Blocks.f_50039_)
                           .m_126130_("S")
                           .m_126130_("P")
                           .m_126132_("has_slime", m_206406_(Tags.Items.SLIMEBALLS))
                           .m_176500_(finished, "xycraft_machines:shaped/sticky_piston_tagged");

        // Shapeless with three ingredients: one of the item made by lead_tagged, plus one item
        // from each of two vanilla item tags. The stake unlocks once the player holds that first
        // item.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, MachinesContent.Stake.block())
                              .m_126132_("has_lead", m_125977_(Items.f_42655_))
                              .m_126186_(Ingredient.m_43929_(Items.f_42655_), 1)
                              .m_126184_(Ingredient.m_204132_(ItemTags.f_13167_))
                              .m_126184_(Ingredient.m_204132_(ItemTags.f_13182_))
                              .m_176500_(finished, "xycraft_machines:shapeless/balloon_on_a_stick");
    }

    /**
     * Writes every extractor recipe. Each chain names an output (an item or a fluid), a target
     * block, tag or rule, and optional adjacent rules, catalyst, waterlogging and allowed
     * directions. It then gives a duration in ticks and saves under the given id. These ids carry
     * no namespace, so how they are resolved is up to ExtractorRecipe.Builder's save.
     */
    private void extractorRecipes(@NotNull final Consumer<FinishedRecipe> finished) {
        // Each call expands to eight recipes for a block that is both the output and the target,
        // covering the water and lava placements listed in makeStoneVariantRecipe.
        makeStoneVariantRecipe(finished, Blocks.f_50652_, new BlockRule(Blocks.f_50652_));
        makeStoneVariantRecipe(finished, Blocks.f_50122_, new BlockRule(Blocks.f_50122_));
        makeStoneVariantRecipe(finished, Blocks.f_50334_, new BlockRule(Blocks.f_50334_));
        makeStoneVariantRecipe(finished, Blocks.f_50228_, new BlockRule(Blocks.f_50228_));
        makeStoneVariantRecipe(finished, Blocks.f_152496_, new BlockRule(Blocks.f_152496_));
        // The mod's own Kivi block gets the same eight-recipe family as the vanilla blocks above
        // it.
        makeStoneVariantRecipe(finished, WorldContent.Kivi.block(), new BlockRule(WorldContent.Kivi.block()));
        // Here one block is the target and a tag is the catalyst, with only the downward direction
        // allowed. The recipe takes five ticks, a quarter of a second at 20 ticks per second.
        // snowball_0 repeats this with a second target block.
        ExtractorRecipe.Builder.item(Items.f_42452_).validDirections(EnumSet.of(Direction.DOWN)).target(Blocks.f_50133_).catalyst(BlockTags.f_144279_).ticksRequired(5).m_176500_(finished, "snowball");
        ExtractorRecipe.Builder.item(Items.f_42452_).validDirections(EnumSet.of(Direction.DOWN)).target(Blocks.f_50143_).catalyst(BlockTags.f_144279_).ticksRequired(5).m_176500_(finished, "snowball_0");
        // Roles reversed from the snowball recipe: the block becomes the catalyst and the tag the
        // target, and the allowed direction changes from DOWN to UP. snowball_2 does the same for
        // the snowball_0 block.
        ExtractorRecipe.Builder.item(Items.f_42452_).validDirections(EnumSet.of(Direction.UP)).catalyst(Blocks.f_50133_).target(BlockTags.f_144279_).ticksRequired(5).m_176500_(finished, "snowball_1");
        ExtractorRecipe.Builder.item(Items.f_42452_).validDirections(EnumSet.of(Direction.UP)).target(BlockTags.f_144279_).catalyst(Blocks.f_50143_).ticksRequired(5).m_176500_(finished, "snowball_2");
        // The stone recipe needs a water rule and a lava rule as adjacents, plus a catalyst block.
        // It takes 30 ticks, 1.5 seconds.
        ExtractorRecipe.Builder.item(Blocks.f_50069_).target(Blocks.f_50652_).adjacents(FluidTypeRule.water(), FluidTypeRule.lava()).catalyst(Blocks.f_50450_).ticksRequired(30).m_176500_(finished, "stone");
        // Waterlogged variant: the water adjacent is dropped and waterLogged() is set instead, so
        // lava is the only adjacent rule.
        ExtractorRecipe.Builder.item(Blocks.f_50069_).target(Blocks.f_50652_).adjacents(FluidTypeRule.lava()).catalyst(Blocks.f_50450_).waterLogged().ticksRequired(30).m_176500_(finished, "stone_waterlogged");
        // stone_0 and its variants target the output block itself instead of the block that stone
        // targets.
        ExtractorRecipe.Builder.item(Blocks.f_50069_).target(Blocks.f_50069_).adjacents(FluidTypeRule.water(), FluidTypeRule.lava()).catalyst(Blocks.f_50450_).ticksRequired(30).m_176500_(finished, "stone_0");
        ExtractorRecipe.Builder.item(Blocks.f_50069_).target(Blocks.f_50069_).adjacents(FluidTypeRule.lava()).catalyst(Blocks.f_50450_).waterLogged().ticksRequired(30).m_176500_(finished, "stone_0_waterlogged");
        // The _wb ids replace the water fluid rule with a BlockRule for this mod's WaterBlock, for
        // both the stone and stone_0 targets.
        ExtractorRecipe.Builder.item(Blocks.f_50069_).target(Blocks.f_50652_).adjacents(new BlockRule(MachinesContent.WaterBlock.block()), FluidTypeRule.lava()).catalyst(Blocks.f_50450_).ticksRequired(30).m_176500_(finished, "stone_wb");
        ExtractorRecipe.Builder.item(Blocks.f_50069_).target(Blocks.f_50069_).adjacents(new BlockRule(MachinesContent.WaterBlock.block()), FluidTypeRule.lava()).catalyst(Blocks.f_50450_).ticksRequired(30).m_176500_(finished, "stone_0_wb");
        // The lava rule is listed twice, so the adjacency list has two lava entries and there is
        // no catalyst. netherrack_catalyst keeps one lava adjacent and moves the other to the
        // catalyst.
        ExtractorRecipe.Builder.item(Blocks.f_50134_).target(Blocks.f_49994_).adjacents(FluidTypeRule.lava(), FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, "netherrack");
        ExtractorRecipe.Builder.item(Blocks.f_50134_).target(Blocks.f_49994_).adjacents(FluidTypeRule.lava()).catalyst(FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, "netherrack_catalyst");
        // The cobbled_deepslate ids place the same pair of rules three ways: both adjacent, the
        // block rule as catalyst, or lava as catalyst.
        ExtractorRecipe.Builder.item(Blocks.f_152551_).target(Blocks.f_152551_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50354_)).ticksRequired(30).m_176500_(finished, "cobbled_deepslate");
        ExtractorRecipe.Builder.item(Blocks.f_152551_).target(Blocks.f_152551_).adjacents(FluidTypeRule.lava()).catalyst(Blocks.f_50354_).ticksRequired(30).m_176500_(finished, "cobbled_deepslate_catalyst");
        ExtractorRecipe.Builder.item(Blocks.f_152551_).target(Blocks.f_152551_).catalyst(FluidTypeRule.lava()).adjacents(new BlockRule(Blocks.f_50354_)).ticksRequired(30).m_176500_(finished, "cobbled_deepslate_catalyst_0");
        // deepslate uses the cobbled_deepslate target and adjacents, and adds the catalyst block
        // shared with the stone recipes.
        ExtractorRecipe.Builder.item(Blocks.f_152550_).target(Blocks.f_152551_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50354_)).catalyst(Blocks.f_50450_).ticksRequired(30).m_176500_(finished, "deepslate");
        // Basalt uses three adjacent rules. Each catalyst id moves exactly one of them to the
        // catalyst slot: _catalyst moves the first block rule, _catalyst_0 moves lava, and
        // _catalyst_1 moves the second block rule.
        ExtractorRecipe.Builder.item(Blocks.f_50137_).target(Blocks.f_50137_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50568_), new BlockRule(Blocks.f_50136_)).ticksRequired(30).m_176500_(finished, "basalt");
        ExtractorRecipe.Builder.item(Blocks.f_50137_).target(Blocks.f_50137_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50136_)).catalyst(Blocks.f_50568_).ticksRequired(30).m_176500_(finished, "basalt_catalyst");
        ExtractorRecipe.Builder.item(Blocks.f_50137_).target(Blocks.f_50137_).catalyst(FluidTypeRule.lava()).adjacents(new BlockRule(Blocks.f_50568_), new BlockRule(Blocks.f_50136_)).ticksRequired(30).m_176500_(finished, "basalt_catalyst_0");
        ExtractorRecipe.Builder.item(Blocks.f_50137_).target(Blocks.f_50137_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50568_)).catalyst(Blocks.f_50136_).ticksRequired(30).m_176500_(finished, "basalt_catalyst_1");
        // smooth_basalt keeps the basalt target and all three adjacents, and adds the stone
        // catalyst block.
        ExtractorRecipe.Builder.item(Blocks.f_152597_).target(Blocks.f_50137_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50568_), new BlockRule(Blocks.f_50136_)).catalyst(Blocks.f_50450_).ticksRequired(30).m_176500_(finished, "smooth_basalt");
        // 20 * 60 is 1200 ticks, one minute at 20 ticks per second. Only the upward direction is
        // valid, and water is the catalyst rather than an adjacent.
        ExtractorRecipe.Builder.item(Blocks.f_152588_).target(Blocks.f_152537_).catalyst(FluidTypeRule.water()).validDirections(EnumSet.of(Direction.UP)).ticksRequired(20 * 60).m_176500_(finished, "pointed_dripstone");
        // Fluid output: 10 units of the fluid per run every 10 ticks, which is 20 units a second.
        // It uses the same target block as pointed_dripstone, with lava as the catalyst.
        ExtractorRecipe.Builder.fluid(new FluidStack(Fluids.f_76195_, 10)).target(Blocks.f_152537_).catalyst(FluidTypeRule.lava()).validDirections(EnumSet.of(Direction.UP)).ticksRequired(10).m_176500_(finished, "lava");
        // amethyst_shard comes in five forms that differ only in where the water is: a water fluid
        // rule as adjacent or as catalyst, the WaterBlock as adjacent or as catalyst, or the
        // waterlogged flag. Each takes 1200 ticks.
        ExtractorRecipe.Builder.item(Items.f_151049_).target(Blocks.f_152491_).adjacents(FluidTypeRule.water()).ticksRequired(20 * 60).m_176500_(finished, "amethyst_shard");
        ExtractorRecipe.Builder.item(Items.f_151049_).target(Blocks.f_152491_).catalyst(FluidTypeRule.water()).ticksRequired(20 * 60).m_176500_(finished, "amethyst_shard_catalyst");
        ExtractorRecipe.Builder.item(Items.f_151049_).target(Blocks.f_152491_).adjacents(new BlockRule(MachinesContent.WaterBlock.block())).ticksRequired(20 * 60).m_176500_(finished, "amethyst_shard_wb");
        ExtractorRecipe.Builder.item(Items.f_151049_).target(Blocks.f_152491_).catalyst(new BlockRule(MachinesContent.WaterBlock.block())).ticksRequired(20 * 60).m_176500_(finished, "amethyst_shard_wb_catalyst");
        ExtractorRecipe.Builder.item(Items.f_151049_).target(Blocks.f_152491_).waterLogged().ticksRequired(20 * 60).m_176500_(finished, "amethyst_shard_waterlogged");
        // mud targets a block tag rather than one block. Its variants follow the amethyst forms
        // without a waterlogged one, at 10 ticks each.
        ExtractorRecipe.Builder.item(Blocks.f_220864_).target(BlockTags.f_144274_).adjacents(FluidTagRule.water()).ticksRequired(10).m_176500_(finished, "mud");
        ExtractorRecipe.Builder.item(Blocks.f_220864_).target(BlockTags.f_144274_).catalyst(FluidTypeRule.water()).ticksRequired(10).m_176500_(finished, "mud_catalyst");
        ExtractorRecipe.Builder.item(Blocks.f_220864_).target(BlockTags.f_144274_).adjacents(new BlockRule(MachinesContent.WaterBlock.block())).ticksRequired(10).m_176500_(finished, "mud_wb");
        ExtractorRecipe.Builder.item(Blocks.f_220864_).target(BlockTags.f_144274_).catalyst(new BlockRule(MachinesContent.WaterBlock.block())).ticksRequired(10).m_176500_(finished, "mud_wb_catalyst");
        // Blackstone repeats the basalt scheme: the same three adjacents, and the same three
        // single-rule moves to the catalyst slot.
        ExtractorRecipe.Builder.item(Blocks.f_50730_).target(Blocks.f_50730_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50568_), new BlockRule(Blocks.f_50136_)).ticksRequired(30).m_176500_(finished, "blackstone");
        ExtractorRecipe.Builder.item(Blocks.f_50730_).target(Blocks.f_50730_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50136_)).catalyst(Blocks.f_50568_).ticksRequired(30).m_176500_(finished, "blackstone_catalyst");
        ExtractorRecipe.Builder.item(Blocks.f_50730_).target(Blocks.f_50730_).catalyst(FluidTypeRule.lava()).adjacents(new BlockRule(Blocks.f_50568_), new BlockRule(Blocks.f_50136_)).ticksRequired(30).m_176500_(finished, "blackstone_catalyst_0");
        ExtractorRecipe.Builder.item(Blocks.f_50730_).target(Blocks.f_50730_).adjacents(FluidTypeRule.lava(), new BlockRule(Blocks.f_50568_)).catalyst(Blocks.f_50136_).ticksRequired(30).m_176500_(finished, "blackstone_catalyst_1");
        // ice has no adjacents or catalyst, only the waterLogged flag, and takes 80 ticks (four
        // seconds).
        ExtractorRecipe.Builder.item(Blocks.f_50126_).target(Blocks.f_50568_).waterLogged().ticksRequired(20 * 4).m_176500_(finished, "ice");
        // Four copies of the mushroom-block tag rule give four adjacency entries. 20 * 20 is 400
        // ticks, twenty seconds.
        ExtractorRecipe.Builder.item(Blocks.f_50195_).target(BlockTags.f_144274_).adjacents(new BlockTagRule(CoreTags.Blocks.MushroomBlock), new BlockTagRule(CoreTags.Blocks.MushroomBlock), new BlockTagRule(CoreTags.Blocks.MushroomBlock), new BlockTagRule(CoreTags.Blocks.MushroomBlock)).ticksRequired(20 * 20).m_176500_(finished, "mycelium");
        // Four BlockRules for the output block itself fill the adjacency list, plus a catalyst
        // block; 20 * 2 is 40 ticks.
        ExtractorRecipe.Builder.item(Blocks.f_152544_).target(Blocks.f_50069_).adjacents(new BlockRule(Blocks.f_152544_), new BlockRule(Blocks.f_152544_), new BlockRule(Blocks.f_152544_), new BlockRule(Blocks.f_152544_)).catalyst(Blocks.f_50453_).ticksRequired(20 * 2).m_176500_(finished, "moss");
        // calcite has the same five water forms as amethyst_shard, at 60 ticks. Both its adjacent
        // and its catalyst water rules here are FluidTagRule.
        ExtractorRecipe.Builder.item(Blocks.f_152497_).target(Blocks.f_50453_).adjacents(FluidTagRule.water()).ticksRequired(20 * 3).m_176500_(finished, "calcite");
        ExtractorRecipe.Builder.item(Blocks.f_152497_).target(Blocks.f_50453_).catalyst(FluidTagRule.water()).ticksRequired(20 * 3).m_176500_(finished, "calcite_catalyst");
        ExtractorRecipe.Builder.item(Blocks.f_152497_).target(Blocks.f_50453_).adjacents(new BlockRule(MachinesContent.WaterBlock.block())).ticksRequired(20 * 3).m_176500_(finished, "calcite_wb");
        ExtractorRecipe.Builder.item(Blocks.f_152497_).target(Blocks.f_50453_).catalyst(new BlockRule(MachinesContent.WaterBlock.block())).ticksRequired(20 * 3).m_176500_(finished, "calcite_wb_catalyst");
        ExtractorRecipe.Builder.item(Blocks.f_152497_).target(Blocks.f_50453_).waterLogged().ticksRequired(20 * 3).m_176500_(finished, "calcite_water_logged");

        // dragon / end
        ExtractorRecipe.Builder.item(Items.f_42104_).target(Blocks.f_50260_).ticksRequired(20 * 15).validDirections(EnumSet.of(Direction.UP)).m_176500_(finished, "dragon_egg");
        // The target is a rule object on the DragonHead tag rather than a plain block or tag. It
        // takes 200 ticks, with no direction limit.
        ExtractorRecipe.Builder.item(Items.f_42735_).target(new BlockTagRule(CoreTags.Blocks.DragonHead)).ticksRequired(20 * 10).m_176500_(finished, "dragon_breath");
        // The catalyst is a tag rule on the ChorusFruitStem tag. Only the upward direction is
        // allowed, and it takes 200 ticks.
        ExtractorRecipe.Builder.item(Items.f_42730_).target(Blocks.f_50259_).catalyst(new BlockTagRule(CoreTags.Blocks.ChorusFruitStem)).validDirections(EnumSet.of(Direction.UP)).ticksRequired(20 * 10).m_176500_(finished, "chorus_fruit");
        // Output and target are the same block, with any block in the PurpurBlocks tag as
        // catalyst.
        ExtractorRecipe.Builder.item(Blocks.f_50259_).target(Blocks.f_50259_)
                               .catalyst(new BlockTagRule(CoreTags.Blocks.PurpurBlocks))
                               .ticksRequired(30)
                               .m_176500_(finished, "end_stone");

        // misc
        ExtractorRecipe.Builder.fluid(new FluidStack(MachinesContent.Resin.Source.get(), 10))
                               .target(BlockTags.f_13106_)
                               .catalyst(BlockTags.f_13035_)
                               .ticksRequired(10)
                               .validDirections(EnumSet.of(Direction.UP))
                               .m_176500_(finished, "resin");

        // The conditional compat recipes are written last; each is wrapped so it loads only when
        // the other mod is present.
        buildCreateExtractorRecipes(finished);
    }

    /**
     * Each block here gets three conditional recipes from fluidVariantRecipe, pairing one of the
     * compat fluids with lava.
     */
    private void buildCreateExtractorRecipes(@NotNull final Consumer<FinishedRecipe> finished) {
        // Honey is the first rule and lava the second. As a result, the _catalyst id uses lava as
        // the catalyst and _catalyst_0 uses honey.
        fluidVariantRecipe(finished, CompatContent.Create.Blocks.Limestone.get(), new BlockRule(CompatContent.Create.Blocks.Limestone.get()), new FluidTypeRule(CompatContent.Create.Fluids.Honey.get()), FluidTypeRule.lava());
        fluidVariantRecipe(finished, CompatContent.Create.Blocks.Scoria.get(), new BlockRule(CompatContent.Create.Blocks.Scoria.get()), new FluidTypeRule(CompatContent.Create.Fluids.Chocolate.get()), FluidTypeRule.lava());
    }

    /**
     * Writes three 30-tick recipes for one output, each in a ConditionalRecipe that is skipped
     * unless the mod named by CompatContent.Create.Mod is loaded. The three placements are: both
     * rules adjacent; first adjacent with second as catalyst; first as catalyst with second
     * adjacent. requireNonNull throws if the output item has no registry key.
     */
    private void fluidVariantRecipe(@NotNull final Consumer<FinishedRecipe> finished, final ItemLike stack, final IRule target, final IRule first, final IRule second) {
        // For a path "p" the ids are "extractor/p", "extractor/p_catalyst" and
        // "extractor/p_catalyst_0", all in the xycraft_machines namespace.
        final var item = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(stack.m_5456_())).m_135815_();
        // The inner builder saves to the consumer the conditional builder supplies, with no id of
        // its own. The namespace and path given to build name the wrapped recipe.
        ConditionalRecipe.builder()
                         .addCondition(new ModLoadedCondition(CompatContent.Create.Mod.modId()))
                         .addRecipe(finishedRecipeConsumer -> ExtractorRecipe.Builder.item(stack).target(target).adjacents(first, second).ticksRequired(30).m_176498_(finishedRecipeConsumer))
                         .build(finished, "xycraft_machines", "extractor/%s".formatted(item));
        ConditionalRecipe.builder()
                         .addCondition(new ModLoadedCondition(CompatContent.Create.Mod.modId()))
                         .addRecipe(finishedRecipeConsumer -> ExtractorRecipe.Builder.item(stack).target(target).adjacents(first).catalyst(second).ticksRequired(30).m_176498_(finishedRecipeConsumer))
                         .build(finished, "xycraft_machines", "extractor/%s_catalyst".formatted(item));
        ConditionalRecipe.builder()
                         .addCondition(new ModLoadedCondition(CompatContent.Create.Mod.modId()))
                         .addRecipe(finishedRecipeConsumer -> ExtractorRecipe.Builder.item(stack).target(target).catalyst(first).adjacents(second).ticksRequired(30).m_176498_(finishedRecipeConsumer))
                         .build(finished, "xycraft_machines", "extractor/%s_catalyst_0".formatted(item));
    }

    /**
     * Convenience overload that wraps the block or item in a one-count ItemStack and delegates.
     */
    private void makeStoneVariantRecipe(@NotNull final Consumer<FinishedRecipe> finished, final ItemLike stack, final IRule target) {
        makeStoneVariantRecipe(finished, new ItemStack(stack), target);
    }

    /**
     * Writes the eight-variant family for one output, all 30 ticks against the same target. For
     * item path p the ids are p, p_waterblock, p_waterlogged, p_catalyst, p_catalyst_waterblock,
     * p_catalyst_0, p_catalyst_0_waterblock and p_waterlogged_catalyst.
     */
    private void makeStoneVariantRecipe(@NotNull final Consumer<FinishedRecipe> finished, final ItemStack stack, final IRule target) {
        // Only the path of the item's registry key is kept. requireNonNull throws if the item is
        // unregistered.
        final var item = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).m_135815_();
        // One WaterBlock rule object is built once and handed to all three WaterBlock variants.
        final BlockRule waterBlockTest = new BlockRule(MachinesContent.WaterBlock.block());

        // Base case: water, matched by fluid tag, and lava are both adjacent.
        ExtractorRecipe.Builder.item(stack).target(target).adjacents(FluidTagRule.water(), FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item);
        // Same as the base case, with the WaterBlock in place of the water fluid.
        ExtractorRecipe.Builder.item(stack).target(target).adjacents(waterBlockTest, FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item + "_waterblock");
        // Water comes from the waterLogged flag instead, so lava is the only adjacent rule.
        ExtractorRecipe.Builder.item(stack).target(target).adjacents(FluidTypeRule.lava()).waterLogged().ticksRequired(30).m_176500_(finished, item + "_waterlogged");
        // Lava moves to the catalyst slot while water stays adjacent.
        ExtractorRecipe.Builder.item(stack).target(target).adjacents(FluidTagRule.water()).catalyst(FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item + "_catalyst");
        ExtractorRecipe.Builder.item(stack).target(target).adjacents(waterBlockTest).catalyst(FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item + "_catalyst_waterblock");
        // Roles swapped: water is the catalyst and lava is adjacent.
        ExtractorRecipe.Builder.item(stack).target(target).catalyst(FluidTagRule.water()).adjacents(FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item + "_catalyst_0");
        ExtractorRecipe.Builder.item(stack).target(target).catalyst(waterBlockTest).adjacents(FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item + "_catalyst_0_waterblock");
        // Waterlogged, with lava as the catalyst, so no adjacent rules are set.
        ExtractorRecipe.Builder.item(stack).target(target).waterLogged().catalyst(FluidTypeRule.lava()).ticksRequired(30).m_176500_(finished, item + "_waterlogged_catalyst");
    }
}
