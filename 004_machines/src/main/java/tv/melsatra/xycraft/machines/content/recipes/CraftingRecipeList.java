/*
 * Generates the module's crafting recipes: shaped and shapeless recipes for its machines, ports,
 * tools and resin, plus a few vanilla conveniences. buildRecipes first calls buildMekRecipes,
 * whose recipes go to a copy of the output that carries a Mekanism-present load condition; every
 * other recipe is saved straight to the inherited output field. Each recipe is saved under an
 * explicit "xycraft:" id, so ids never fall back to the result item's own id. Several machines
 * share one 3x3 frame: coloured xychorium in the corners, Kivi at the sides and a machine base at
 * bottom centre.
 */
package tv.melsatra.xycraft.machines.content.recipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.compat.CompatTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.core.utils.IngredientUtils;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class CraftingRecipeList extends BaseRecipeProvider {
    /**
     * The RecipeOutput given here goes to the base constructor; every save call later writes
     * through the inherited output field.
     */
    public CraftingRecipeList(HolderLookup.Provider lookupProvider, RecipeOutput output) {
        super(lookupProvider, output);
    }

    /**
     * Conditional Mekanism recipes are built first. The rest are plain recipes with no load
     * condition. Each builder chain ends in save, which writes the recipe under the given id.
     */
    protected void buildRecipes() {
        buildMekRecipes();
        // Shapeless, so the two buckets can sit anywhere in the grid. The explicit id
        // xycraft:obsidian keeps it apart from any recipe keyed by the obsidian item's own id.
        shapeless(RecipeCategory.MISC, Items.OBSIDIAN)
            .requires(Items.WATER_BUCKET)
            .requires(Items.LAVA_BUCKET)
            .unlockedBy("bucket_of_lava", has(Items.LAVA_BUCKET))
            .save(output, "xycraft:obsidian");

        // Diagonal layout: three aluminum ingots run from bottom left to top right, with the
        // xychorium gem beside the upper end. Spaces are empty slots.
        shaped(RecipeCategory.TOOLS, MachinesContent.Item.AluminumWrench.item(), 1)
            .pattern(" A ")
            .pattern(" XA")
            .pattern("A  ")
            .define('A', XyCraftTags.Items.AluminumIngot)
            .define('X', XyCraftTags.Items.XychoriumGem)
            .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
            .save(output, "xycraft:shaped/aluminum_wrench");

        // Ports on the four edges, planks in the corners and a wooden chest in the centre.
        shaped(RecipeCategory.TRANSPORTATION, MachinesContent.Block.Buffer.item(), 1)
            .pattern("WPW")
            .pattern("PCP")
            .pattern("WPW")
            .define('W', ItemTags.PLANKS)
            .define('P', MachinesContent.Item.PortItem.item())
            .define('C', Tags.Items.CHESTS_WOODEN)
            .unlockedBy("has_chest", has(Tags.Items.CHESTS_WOODEN))
            .save(output, "xycraft:shaped/buffer");

        // Copper nuggets fill both side columns, copper ingots sit top and bottom centre, and
        // cheap glass goes in the middle.
        shaped(RecipeCategory.TOOLS, MachinesContent.Item.DurableCell.item(), 1)
            .pattern("NIN")
            .pattern("NGN")
            .pattern("NIN")
            .define('I', Tags.Items.INGOTS_COPPER)
            .define('N', Tags.Items.NUGGETS_COPPER)
            .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
            .unlockedBy("has_aluminum_ingot", has(Tags.Items.INGOTS_COPPER))
            .save(output, "xycraft:shaped/durable_cell");

        // Same frame as the durable cell, with aluminum ingots and nuggets in place of copper.
        shaped(RecipeCategory.TOOLS, MachinesContent.Item.Foil.item(), 1)
            .pattern("NIN")
            .pattern("NGN")
            .pattern("NIN")
            .define('I', XyCraftTags.Items.AluminumIngot)
            .define('N', XyCraftTags.Items.AluminumNugget)
            .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
            .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
            .save(output, "xycraft:shaped/foil");

        // Kivi in the top corners around a port, a piston in the centre flanked by aluminum, and
        // pointed dripstone in the bottom centre.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Extractor.block(), 1)
            .pattern("KIK")
            .pattern("APA")
            .pattern("ADA")
            .define('A', XyCraftTags.Items.AluminumIngot)
            .define('I', XyCraftTags.Items.Port)
            .define('D', Blocks.POINTED_DRIPSTONE)
            .define('P', Blocks.PISTON)
            .define('K', XyCraftTags.Items.Kivi)
            .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
            .save(output, "xycraft:shaped/extractor");

        // Each 'L' slot takes the ingredient IngredientUtils.compositeOf builds, through
        // ItemTagAccess, from the xychorium gem tag and the Light colour tag. The same helper
        // makes the coloured-gem slots of later recipes.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Collector.block(), 1)
            .pattern(" P ")
            .pattern("LRL")
            .pattern("KIK")
            .define('P', Tags.Items.ENDER_PEARLS)
            .define('I', MachinesContent.Item.PortItem.item())
            .define('L', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Light)))
            .define('K', XyCraftTags.Items.Kivi)
            .define('R', Tags.Items.DUSTS_REDSTONE)
            .unlockedBy("has_ender_pearl", has(Tags.Items.ENDER_PEARLS))
            .save(output, "xycraft:shaped/collector");

        // With no count given, the recipe yields one fabricator. A crafting table sits on top, the
        // machine base in the centre and any chest at bottom centre.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Fabricator.block())
            .pattern("XCX")
            .pattern("KBK")
            .pattern("XIX")
            .define('X', XyCraftTags.Items.XychoriumGem)
            .define('C', Blocks.CRAFTING_TABLE)
            .define('B', MachinesContent.Block.MachineBase.block())
            .define('K', XyCraftTags.Items.Kivi)
            .define('I', Tags.Items.CHESTS)
            .unlockedBy("has_crafting_table", has(Blocks.CRAFTING_TABLE))
            .save(output, "xycraft:shaped/fabricator");

        // Yields two boxes. The middle row "P P" leaves the centre slot empty between two item
        // ports.
        shaped(RecipeCategory.MISC, MachinesContent.Block.MelsatraBox.block(), 2)
            .pattern("XKX")
            .pattern("P P")
            .pattern("XKX")
            .define('X', XyCraftTags.Items.XychoriumGem)
            .define('K', XyCraftTags.Items.Kivi)
            .define('P', MachinesContent.Item.PortItem.item())
            .unlockedBy("has_chest", has(Blocks.CHEST))
            .save(output, "xycraft:shaped/melsatra_box");

        // A cup of aluminum nuggets around a dark composite gem, resting on a row of three Kivi.
        shaped(RecipeCategory.MISC, MachinesContent.Block.VoidContainer.block())
            .pattern("A A")
            .pattern("AXA")
            .pattern("KKK")
            .define('A', XyCraftTags.Items.AluminumNugget)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Dark)))
            .define('K', XyCraftTags.Items.Kivi)
            .unlockedBy("has_aluminum_nugget", has(XyCraftTags.Items.AluminumNugget))
            .save(output, "xycraft:shaped/void_container");

        // A 2x2 checker of aluminum and Kivi that yields two bases. At 2x2 it also fits the
        // player's inventory grid.
        shaped(RecipeCategory.MISC, MachinesContent.Block.MachineBase.item(), 2)
            .pattern("AK")
            .pattern("KA")
            .define('A', XyCraftTags.Items.AluminumIngot)
            .define('K', XyCraftTags.Items.Kivi)
            .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
            .save(output, "xycraft:shaped/machine_base");

        // First of the shared machine frames: green composite gems in the corners, dirt on top, a
        // water bucket in the centre.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Planter.item())
            .pattern("XDX")
            .pattern("KWK")
            .pattern("XBX")
            .define('K', XyCraftTags.Items.Kivi)
            .define('D', ItemTags.DIRT)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Green)))
            .define('W', Items.WATER_BUCKET)
            .define('B', MachinesContent.Block.MachineBase.item())
            .unlockedBy("has_green_xychorium", has(XyCraftTags.Items.XychoriumGem))
            .save(output, "xycraft:shaped/planter");

        // Red frame with iron bars on top and netherrack in the centre.
        shaped(RecipeCategory.MISC, MachinesContent.Block.IgnitionPlate.item())
            .pattern("XIX")
            .pattern("KNK")
            .pattern("XBX")
            .define('K', XyCraftTags.Items.Kivi)
            .define('I', Blocks.IRON_BARS)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Red)))
            .define('N', Tags.Items.NETHERRACKS)
            .define('B', MachinesContent.Block.MachineBase.item())
            .unlockedBy("has_red_xychorium", has(XyCraftTags.Items.XychoriumGem))
            .save(output, "xycraft:shaped/ignition_plate");

        // Blue frame with iron bars in the centre and water buckets at both sides.
        shaped(RecipeCategory.MISC, MachinesContent.Block.WaterBlock.item())
            .pattern("XKX")
            .pattern("WIW")
            .pattern("XBX")
            .define('K', XyCraftTags.Items.Kivi)
            .define('I', Items.IRON_BARS)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Blue)))
            .define('W', Items.WATER_BUCKET)
            .define('B', MachinesContent.Block.MachineBase.item())
            .unlockedBy("has_xychorium", has(XyCraftTags.Items.XychoriumGem))
            .save(output, "xycraft:shaped/water_block");

        // Yields four proxies. A piston on top, ports at both sides and bottom centre, iron bars
        // in the centre.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Proxy.item(), 4)
            .pattern("KPK")
            .pattern("IBI")
            .pattern("KIK")
            .define('K', XyCraftTags.Items.Kivi)
            .define('I', XyCraftTags.Items.Port)
            .define('B', Items.IRON_BARS)
            .define('P', Items.PISTON)
            .unlockedBy("has_port", has(XyCraftTags.Items.Port))
            .save(output, "xycraft:shaped/proxy");

        // Same layout as the water block, with lava buckets in place of water buckets and a red
        // frame in place of blue.
        shaped(RecipeCategory.MISC, MachinesContent.Block.LavaBlock.item())
            .pattern("XKX")
            .pattern("WIW")
            .pattern("XBX")
            .define('K', XyCraftTags.Items.Kivi)
            .define('I', Blocks.IRON_BARS)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Red)))
            .define('W', Items.LAVA_BUCKET)
            .define('B', MachinesContent.Block.MachineBase.item())
            .unlockedBy("has_xychorium", has(XyCraftTags.Items.XychoriumGem))
            .save(output, "xycraft:shaped/lava_block");

        // Only two rows, so the 3x3 grid is needed for its width of three. Aluminum nuggets flank
        // a water block above a fluid port.
        shaped(RecipeCategory.MISC, MachinesContent.Block.HydroPump.item())
            .pattern("AWA")
            .pattern("AIA")
            .define('A', XyCraftTags.Items.AluminumNugget)
            .define('W', MachinesContent.Block.WaterBlock.item())
            .define('I', MachinesContent.Item.PortFluid.item())
            .unlockedBy("has_water_block", has(MachinesContent.Block.WaterBlock.block()))
            .save(output, "xycraft:shaped/hydro_pump");

        // Dark frame with an empty bucket in the centre and iron bars at both sides.
        shaped(RecipeCategory.MISC, MachinesContent.Block.FluidVoid.item())
            .pattern("XKX")
            .pattern("IWI")
            .pattern("XBX")
            .define('K', XyCraftTags.Items.Kivi)
            .define('I', Blocks.IRON_BARS)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Dark)))
            .define('W', Items.BUCKET)
            .define('B', MachinesContent.Block.MachineBase.item())
            .unlockedBy("has_dark_xychorium", has(XyCraftTags.Items.XychoriumGem))
            .save(output, "xycraft:shaped/fluid_void");

        // Light frame with cheap glass on top and glowstone in the centre.
        shaped(RecipeCategory.MISC, MachinesContent.Block.LightField.item())
            .pattern("XGX")
            .pattern("KSK")
            .pattern("XBX")
            .define('K', XyCraftTags.Items.Kivi)
            .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('X', IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.XychoriumGem, XyCraftTags.Items.XyColor.get(XyCraftColors.Light)))
            .define('S', Blocks.GLOWSTONE)
            .define('B', MachinesContent.Block.MachineBase.item())
            .unlockedBy("has_light_xychorium", has(XyCraftTags.Items.XychoriumGem))
            .save(output, "xycraft:shaped/light_field");

        // Each requires call adds one slot, so this takes two brass-like nuggets and one wooden
        // chest and yields four item ports.
        shapeless(RecipeCategory.MISC, MachinesContent.Item.PortItem.item(), 4)
            .requires(XyCraftTags.Items.BrassLikeNugget)
            .requires(XyCraftTags.Items.BrassLikeNugget)
            .requires(Tags.Items.CHESTS_WOODEN)
            .unlockedBy("has_chest", has(Tags.Items.CHESTS))
            .save(output, "xycraft:shapeless/port_item");

        // Two aluminum nuggets and an empty bucket yield four fluid ports.
        shapeless(RecipeCategory.MISC, MachinesContent.Item.PortFluid.item(), 4)
            .requires(XyCraftTags.Items.AluminumNugget)
            .requires(XyCraftTags.Items.AluminumNugget)
            .requires(Items.BUCKET)
            .unlockedBy("has_bucket", has(Items.BUCKET))
            .save(output, "xycraft:shapeless/port_fluid");

        // Fluid ports top and bottom centre, xychorium at both sides of the machine base, Kivi in
        // the corners.
        shaped(RecipeCategory.MISC, MachinesContent.Block.Valve.item())
            .pattern("KPK")
            .pattern("XBX")
            .pattern("KPK")
            .define('P', MachinesContent.Item.PortFluid.item())
            .define('B', MachinesContent.Block.MachineBase.block())
            .define('K', XyCraftTags.Items.Kivi)
            .define('X', XyCraftTags.Items.XychoriumGem)
            .unlockedBy("has_fluid_port", has(MachinesContent.Item.PortFluid.item()))
            .save(output, "xycraft:shaped/valve");

        // Same layout as the valve, with item ports in place of fluid ports.
        shaped(RecipeCategory.MISC, MachinesContent.Block.ItemIo.item())
            .pattern("KPK")
            .pattern("XBX")
            .pattern("KPK")
            .define('P', MachinesContent.Item.PortItem.item())
            .define('B', MachinesContent.Block.MachineBase.block())
            .define('K', XyCraftTags.Items.Kivi)
            .define('X', XyCraftTags.Items.XychoriumGem)
            .unlockedBy("has_item_port", has(MachinesContent.Item.PortItem.item()))
            .save(output, "xycraft:shaped/item_io");

        // Nine resin balls compact into one resin block. Builder calls can come in any order
        // before save, so unlockedBy may precede requires.
        shapeless(RecipeCategory.MISC, MachinesContent.Block.ResinBlock.item())
            .unlockedBy("has_resin_ball", has(MachinesContent.Item.ResinBall.item()))
            .requires(MachinesContent.Item.ResinBall.item(), 9)
            .save(output, "xycraft:compacting/resin_ball");

        // The reverse of the compacting recipe: one resin block unpacks into nine balls.
        shapeless(RecipeCategory.MISC, MachinesContent.Item.ResinBall.item(), 9)
            .unlockedBy("has_resin_block", has(MachinesContent.Block.ResinBlock.item()))
            .requires(Ingredient.of(MachinesContent.Block.ResinBlock.item()), 1)
            .save(output, "xycraft:unpacking/resin_ball");

        // Takes any slime ball in the common tag above a piston. The "_tagged" id keeps it apart
        // from a recipe keyed by the sticky piston's own id.
        shaped(RecipeCategory.MISC, Blocks.STICKY_PISTON)
            .pattern("S")
            .pattern("P")
            .define('S', Tags.Items.SLIME_BALLS)
            .define('P', Blocks.PISTON)
            .unlockedBy("has_slime", has(Tags.Items.SLIME_BALLS))
            .save(output, "xycraft:shaped/sticky_piston_tagged");

        // One lead, any wool and any log, combined shapelessly. The recipe id is
        // balloon_on_a_stick although the result is the stake block.
        shapeless(RecipeCategory.MISC, MachinesContent.Block.Stake.block())
            .unlockedBy("has_lead", has(Items.LEAD))
            .requires(Ingredient.of(Items.LEAD), 1)
            .requires(tag(ItemTags.WOOL))
            .requires(tag(ItemTags.LOGS))
            .save(output, "xycraft:shapeless/balloon_on_a_stick");

    }

    private void tempRecipes() {
        var out = this.output;

    }

    /**
     * Every recipe here is saved to out, which wraps the output with the Mekanism mod condition.
     * They load only when that condition holds, so their Mekanism tags and items are needed only
     * then.
     */
    public void buildMekRecipes() {
        var out = this.output.withConditions(CompatContent.Mods.MEKANISM.condition());

        // Two steel nuggets and a basic Mekanism circuit, from the external tag, yield four
        // chemical ports.
        shapeless(RecipeCategory.MISC, MekanismContent.Item.PortChemical.item(), 4)
            .requires(XyCraftTags.Items.SteelNugget)
            .requires(XyCraftTags.Items.SteelNugget)
            .requires(CompatTags.ExternalItems.BasicMekCircuits)

            .unlockedBy("has_chest", has(Tags.Items.CHESTS))
            .save(out, "xycraft:shapeless/port_chemical");

        // Osmium ingots in the corners, iron at both sides of cheap glass, a fluid port on top and
        // a chemical port at the bottom.
        shaped(RecipeCategory.TRANSPORTATION, MekanismContent.Block.MekanicalCondenser.item(), 1)
            .pattern("OFO")
            .pattern("IGI")
            .pattern("OCO")
            .define('O', CompatTags.ExternalItems.OsmiumIngots)
            .define('F', MachinesContent.Item.PortFluid.item())
            .define('I', Tags.Items.INGOTS_IRON)
            .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('C', MekanismContent.Item.PortChemical.item())
            .unlockedBy("has_chemical_port", has(MekanismContent.Item.PortChemical.item()))
            .save(out, "xycraft:shaped/mekanical_condenser");

        // Mirror of the condenser: the chemical port moves to the top and the fluid port to the
        // bottom.
        shaped(RecipeCategory.TRANSPORTATION, MekanismContent.Block.MekanicalEvaporator.item(), 1)
            .pattern("OCO")
            .pattern("IGI")
            .pattern("OFO")
            .define('O', CompatTags.ExternalItems.OsmiumIngots)
            .define('F', MachinesContent.Item.PortFluid.item())
            .define('I', Tags.Items.INGOTS_IRON)
            .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('C', MekanismContent.Item.PortChemical.item())
            .unlockedBy("has_chemical_port", has(MekanismContent.Item.PortChemical.item()))
            .save(out, "xycraft:shaped/mekanical_evaporator");

        // One-for-one swap from an evaporator into a condenser. The recipe id names the
        // ingredient, not the result.
        shapeless(RecipeCategory.TRANSPORTATION, MekanismContent.Block.MekanicalCondenser.item())
            .requires(MekanismContent.Block.MekanicalEvaporator.item())
            .unlockedBy("has_condenser", has(MekanismContent.Block.MekanicalEvaporator.item()))
            .save(out, "xycraft:shapeless/mekanical_evaporator_shift");

        // The reverse swap, condenser into evaporator, again with the id named after the
        // ingredient.
        shapeless(RecipeCategory.TRANSPORTATION, MekanismContent.Block.MekanicalEvaporator.item())
            .requires(MekanismContent.Block.MekanicalCondenser.item())
            .unlockedBy("has_evaporator", has(MekanismContent.Block.MekanicalCondenser.item()))
            .save(out, "xycraft:shapeless/mekanical_condenser_shift");
    }
}
