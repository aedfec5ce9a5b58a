/*
 * Declares every block, item and fluid of the machines module as static fields, built through one
 * ContentMap for the xycraft_machines id, and adds a second creative tab for fluids. The fields
 * sit in three nested interfaces, Block, Item and Fluid, and each interface's initializer runs its
 * builder chains in declaration order. The static block below reads each interface's INSTANCE,
 * which forces those initializers to run once MachinesContent itself is set up. Each builder takes
 * a display name and an optional factory, then options such as properties, block entity, model
 * type, tint and color, before build() and optional calls chained on the result. Experimental
 * content is gated with requiredFeatures and CoreFeatures.Experimental through small static
 * helpers passed as method references.
 */
package tv.melsatra.xycraft.machines.content.registries;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.PrimitiveUtils;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.blocks.CommonBlockProperties;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.content.builder.ItemContentRegistrationBuilder;
import tv.melsatra.xycraft.core.content.builder.MCLocale;
import tv.melsatra.xycraft.core.content.builder.SimpleBlockContentRegistrationBuilder;
import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;
import tv.melsatra.xycraft.machines.content.MachinesCreativeTab;
import tv.melsatra.xycraft.machines.content.MachinesFluidCreativeTab;
import tv.melsatra.xycraft.machines.content.blocks.ChargerBlock;
import tv.melsatra.xycraft.machines.content.blocks.CoagulatedBlock;
import tv.melsatra.xycraft.machines.content.blocks.DurableCellBlock;
import tv.melsatra.xycraft.machines.content.blocks.FabricatorBlock;
import tv.melsatra.xycraft.machines.content.blocks.FlareBlock;
import tv.melsatra.xycraft.machines.content.blocks.HoverPylonBlock;
import tv.melsatra.xycraft.machines.content.blocks.HydroPumpBlock;
import tv.melsatra.xycraft.machines.content.blocks.IlluminationFieldBlock;
import tv.melsatra.xycraft.machines.content.blocks.NitrogenExtractorBlock;
import tv.melsatra.xycraft.machines.content.blocks.PowerCoreBlock;
import tv.melsatra.xycraft.machines.content.blocks.ProxyBlock;
import tv.melsatra.xycraft.machines.content.blocks.ResinBlock;
import tv.melsatra.xycraft.machines.content.blocks.MelsatraBoxBlock;
import tv.melsatra.xycraft.machines.content.blocks.balloonstake.BalloonStakeBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.FluidVoidBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.IgnitionPlateBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.LavaBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.LightFieldBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.PlanterBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.WaterBlock;
import tv.melsatra.xycraft.machines.content.blocks.buffer.BufferBlock;
import tv.melsatra.xycraft.machines.content.blocks.collector.CollectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.collector.CollectorBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.engineering.EngineeringTableBlock;
import tv.melsatra.xycraft.machines.content.blocks.extractor.ExtractorBlock;
import tv.melsatra.xycraft.machines.content.blocks.extractor.ExtractorBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.isolator.IsolatorBlock;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ItemIOBlock;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ValveBlock;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlockItem;
import tv.melsatra.xycraft.machines.content.blocks.pipe.objects.EnergyPipeBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.pipe.objects.FluidPipeBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.proto.ProtoBlock;
import tv.melsatra.xycraft.machines.content.blocks.selectors.EnergySelectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.selectors.FluidSelectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.selectors.ItemSelectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.voidcontainer.VoidContainerBlock;
import tv.melsatra.xycraft.machines.content.items.DurableCellItem;
import tv.melsatra.xycraft.machines.content.items.FoilItem;
import tv.melsatra.xycraft.machines.content.items.GauntletItemNewNew;
import tv.melsatra.xycraft.machines.content.items.HoverPackItem;
import tv.melsatra.xycraft.machines.content.items.TabletItem;
import tv.melsatra.xycraft.machines.content.items.VisorItem;
import tv.melsatra.xycraft.machines.content.items.buildtool.BuildToolItem;
import tv.melsatra.xycraft.machines.content.items.filters.AttributeFilterItem;
import tv.melsatra.xycraft.machines.content.items.filters.FluidFilterItem;
import tv.melsatra.xycraft.machines.content.items.filters.ListFilterItem;
import tv.melsatra.xycraft.machines.content.items.filters.ScalarFilterItem;
import tv.melsatra.xycraft.machines.content.items.modular.proto.ModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular206.FlareRodItem;
import tv.melsatra.xycraft.machines.content.items.modular206.GauntletItemNew;

/**
 * Holds the module's content declarations; it is final and has only static members, so it is used
 * only through its static fields and nested interfaces.
 */
public final class MachinesContent {
    /**
     * Created first because every initializer in the nested interfaces calls Map. The explicit
     * cast gives the MachinesCreativeTab constructor reference a fixed target type, a Function
     * from CreativeModeTab.Builder to CreativeModeTab, so the compiler knows how to read it.
     */
    public static final ContentMap Map = ContentMap.map("xycraft_machines").withTab((Function<CreativeModeTab.Builder, CreativeModeTab>) MachinesCreativeTab::new);
    /**
     * Second creative tab, registered on the same map under the name fluids and built by
     * MachinesFluidCreativeTab. It is held as a NeoForge DeferredHolder, so the tab object can
     * only be read once registration has resolved it.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FluidTab = Map.createTab("fluids", MachinesFluidCreativeTab::new);

    static {
        // Reading each INSTANCE field uses a non-constant interface field, so the JVM initializes
        // that interface and runs all of its field initializers. Every builder chain in Block,
        // then Item, then Fluid runs here, since arguments are evaluated left to right. This block
        // must stay below Map and FluidTab, because static initializers run in source order and
        // Map would otherwise still be null.
        Map.with(
            MachinesContent.Block.INSTANCE,
            MachinesContent.Item.INSTANCE,
            MachinesContent.Fluid.INSTANCE
        );
    }

    /**
     * Adds the Experimental feature flag to item properties, so the item is only available while
     * that feature is enabled. Block entries use it through withItemProperties, and the item
     * PortEnergy uses it too.
     */
    private static net.minecraft.world.item.Item.Properties experimentalItem(net.minecraft.world.item.Item.Properties properties) {
        return properties.requiredFeatures(CoreFeatures.Experimental);
    }

    /**
     * Namespace for block declarations. Each constant is the BlockContent returned by build(), and
     * initializing the interface runs every chain below.
     */
    public interface Block {
        /**
         * Anonymous implementation that serves only as a handle: the static block in
         * MachinesContent reads it to start initialization of this interface.
         */
        MachinesContent.Block INSTANCE = new MachinesContent.Block() { };

        /**
         * No factory is passed, so the builder's default block class is used, with aluminum
         * properties and the Connected model type from core helpers.
         */
        BlockContent MachineBase = Map.block("Machine Base")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Connected)
            .build();
        BlockContent ResinBlock = Map.block("Block of Bio Resin", ResinBlock::new)
            .withModelType(BlockModelType.Custom)
            .build();
        /**
         * Tinted through the WATER tint resolver and also given the Blue palette color. The kivi
         * properties are shared by the simple utility blocks that follow.
         */
        BlockContent WaterBlock = Map.block("Water Block", WaterBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Custom)
            .withTintResolver(BlockTintResolverType.WATER)
            .withColor(XyCraftColors.Blue)
            .build();
        BlockContent LavaBlock = Map.block("Lava Block", LavaBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Custom)
            .build();
        /**
         * First entry with a block entity: withEntity supplies the constructor of the nested
         * PlanterBlock.Entity, paired with the block from PlanterBlock::new.
         */
        BlockContent Planter = Map.block("Accelerated Planter", PlanterBlock::new)
            .withEntity(PlanterBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Custom)
            .withColor(XyCraftColors.Green)
            .build();
        BlockContent IgnitionPlate = Map.block("Ignition Plate", IgnitionPlateBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Custom)
            .withColor(XyCraftColors.Red)
            .build();
        BlockContent FluidVoid = Map.block("Fluid Void", FluidVoidBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.ConnectedCloud)
            .withColor(XyCraftColors.Dark)
            .build();
        BlockContent LightField = Map.block("Light Field", LightFieldBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Cloud)
            .withColor(XyCraftColors.Light)
            .build();
        /**
         * build() returns the BlockContent, and withCustomItemModel is called on that result after
         * the block chain is complete. Many machines below follow the same pattern.
         */
        BlockContent Extractor = Map.block("Extractor", ExtractorBlock::new)
            .withEntity(ExtractorBlockEntity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent VoidContainer = Map.block("Void Container", VoidContainerBlock::new)
            .withEntity(VoidContainerBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * Unlike the neighbouring machines, the Fabricator gets no withCustomItemModel call after
         * build().
         */
        BlockContent Fabricator = Map.block("Fabricator", FabricatorBlock::new)
            .withEntity(FabricatorBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .withColor(XyCraftColors.Blue)
            .build();
        /**
         * Uses the FAVORED_COLOR_NO_PARTICLE tint resolver instead of a fixed palette color.
         */
        BlockContent MelsatraBox = Map.block("Melsatra Box", MelsatraBoxBlock::new)
            .withEntity(MelsatraBoxBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withTintResolver(BlockTintResolverType.FAVORED_COLOR_NO_PARTICLE)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * Gated on both sides: item properties through experimentalItem, and block properties
         * through the lambda. The lambda builds from CommonBlockProperties.machine() rather than
         * from the argument it receives, then adds the Experimental feature.
         */
        BlockContent Charger = Map.block("Charger", ChargerBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withEntity(ChargerBlock.Entity::new)
            .withBlockProperties(p -> CommonBlockProperties.machine().requiredFeatures(CoreFeatures.Experimental))
            .withTintResolver(BlockTintResolverType.FAVORED_COLOR_NO_PARTICLE)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * No withBlockProperties call, so the block uses whatever properties the builder applies
         * by default.
         */
        BlockContent Stake = Map.block("Balloon on a Stick", BalloonStakeBlock::new)
            .withEntity(BalloonStakeBlock.Entity::new)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent Valve = Map.block("Valve", ValveBlock::new)
            .withEntity(ValveBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent ItemIo = Map.block("Item IO", ItemIOBlock::new)
            .withEntity(ItemIOBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent HydroPump = Map.block("Hydro Pump", HydroPumpBlock::new)
            .withEntity(HydroPumpBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * Experimental item, but unlike most machine blocks here it has no block entity and no
         * custom item model.
         */
        BlockContent IlluminationField = Map.block("Illumination Field", IlluminationFieldBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build();
        BlockContent HoverPylon = Map.block("Hover Pylon", HoverPylonBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * The entity constructor comes from the top-level CollectorBlockEntity class, as with
         * Extractor, while most other machines use a nested Entity class of their block.
         */
        BlockContent Collector = Map.block("Collector", CollectorBlock::new)
            .withEntity(CollectorBlockEntity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent ItemSelector = Map.block("Item Selector", ItemSelectorBlock::new)
            .withEntity(ItemSelectorBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent FluidSelector = Map.block("Fluid Selector", FluidSelectorBlock::new)
            .withEntity(FluidSelectorBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent EnergySelector = Map.block("Energy Selector", EnergySelectorBlock::new)
            .withEntity(EnergySelectorBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent NitrogenExtractor = Map.block("Nitrogen Extractor", NitrogenExtractorBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withEntity(NitrogenExtractorBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        BlockContent EngineeringTable = Map.block("Engineering Table", EngineeringTableBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withEntity(EngineeringTableBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * hidden() is set on the builder before build(), and withCustomBreakRule is called on the
         * built result. The hardened blocks below use the same pair.
         */
        BlockContent Flare = Map.block("Flare", FlareBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withModelType(BlockModelType.Custom)
            .hidden()
            .build()
            .withCustomBreakRule();
        /**
         * Same experimental and break-rule setup as Flare, but without hidden().
         */
        BlockContent PowerCore = Map.block("Power Core", PowerCoreBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomBreakRule();
        BlockContent Isolator = Map.block("Isolator", IsolatorBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withEntity(IsolatorBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();
        /**
         * Has an entity and the Experimental item flag, but no block properties or model type, so
         * both come from the builder defaults.
         */
        BlockContent Proto = Map.block("ProtoBlock", ProtoBlock::new)
            .withItemProperties(MachinesContent::experimentalItem)
            .withEntity(ProtoBlock.Entity::new)
            .build();
        /**
         * The block factory is a static method on the block entity class rather than a block
         * constructor, and withItem supplies the fluid variant of PipeBlockItem. withName adds a
         * second display name for the LOL_CAT locale alongside the English one.
         */
        BlockContent PipeFluid = Map.block("Fluid Pipe", FluidPipeBlockEntity::block)
            .withItem(PipeBlockItem::fluid)
            .withEntity(FluidPipeBlockEntity::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Custom)
            .withName("Flud Xype", MCLocale.LOL_CAT)
            .build();
        /**
         * Mirrors the fluid pipe with the energy variants, but without withBlockProperties, so its
         * properties come from the builder default rather than aluminum.
         */
        BlockContent PipeEnergy = Map.block("Energy Pipe", EnergyPipeBlockEntity::block)
            .withItem(PipeBlockItem::energy)
            .withEntity(EnergyPipeBlockEntity::new)
            .withModelType(BlockModelType.Custom)
            .withName("Zippy Zappy Xype", MCLocale.LOL_CAT)
            .build();
        /**
         * Another entry with a LOL_CAT display name next to its English one.
         */
        BlockContent Buffer = Map.block("Buffer", BufferBlock::new)
            .withEntity(BufferBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .withName("Buuufer", MCLocale.LOL_CAT)
            .build();
        BlockContent Proxy = Map.block("Proxy", ProxyBlock::new)
            .withEntity(ProxyBlock.Entity::new)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build();
        /**
         * ofFullCopy copies every behaviour property of vanilla gravel, such as strength and
         * sound, and requiredFeatures then adds the Experimental flag. The lambda does not use its
         * properties argument. Sand and red sand below follow the same pattern with their own
         * vanilla source blocks.
         */
        BlockContent HardenedGravel = Map.block("Hardened Gravel")
            .withItemProperties(MachinesContent::experimentalItem)
            .withBlockProperties(properties -> BlockBehaviour.Properties.ofFullCopy(Blocks.GRAVEL).requiredFeatures(CoreFeatures.Experimental))
            .hidden()
            .build()
            .withCustomBreakRule();
        BlockContent HardenedSand = Map.block("Hardened Sand")
            .withItemProperties(MachinesContent::experimentalItem)
            .withBlockProperties(properties -> BlockBehaviour.Properties.ofFullCopy(Blocks.SAND).requiredFeatures(CoreFeatures.Experimental))
            .hidden()
            .build()
            .withCustomBreakRule();
        BlockContent HardenedRedSand = Map.block("Hardened Red Sand")
            .withItemProperties(MachinesContent::experimentalItem)
            .withBlockProperties(properties -> BlockBehaviour.Properties.ofFullCopy(Blocks.RED_SAND).requiredFeatures(CoreFeatures.Experimental))
            .hidden()
            .build()
            .withCustomBreakRule();
        /**
         * Built by the water factory of CoagulatedBlock and tinted like the water block through
         * the WATER resolver.
         */
        BlockContent CoagulatedWater = Map.block("Coagulated Water", CoagulatedBlock::water)
            .withItemProperties(MachinesContent::experimentalItem)
            .withModelType(BlockModelType.Custom)
            .withTintResolver(BlockTintResolverType.WATER)
            .build()
            .withCustomBreakRule();
        /**
         * Same block class through its lava factory, but colored with a literal int instead of a
         * tint resolver or a palette constant.
         */
        BlockContent CoagulatedLava = Map.block("Coagulated Lava", CoagulatedBlock::lava)
            .withItemProperties(MachinesContent::experimentalItem)
            .withModelType(BlockModelType.Custom)
            .withColor(0xFFD36416)
            .build()
            .withCustomBreakRule();
    }

    /**
     * Namespace for item declarations, initialized the same way as Block. It also declares two
     * BlockContent entries, the cells, which use DurableCellItem as their item class.
     */
    public interface Item {
        MachinesContent.Item INSTANCE = new MachinesContent.Item() { };
        /**
         * usesTempModel is chained on the built result. The same call appears on Visor and on the
         * later material and food items.
         */
        ItemContent BuildTool = Map.item("Build Tool", BuildToolItem::new).build().usesTempModel();
        /**
         * experimental is overloaded for item and block properties. The compiler picks the
         * Item.Properties overload from the parameter type withProperties expects.
         */
        ItemContent IronSheet = Map.item("Iron Sheet").withProperties(MachinesContent::experimental).build();
        ItemContent CopperSheet = Map.item("Copper Sheet").withProperties(MachinesContent::experimental).build();
        ItemContent GoldSheet = Map.item("Gold Sheet").withProperties(MachinesContent::experimental).build();
        /**
         * Registered as Aluminum Sheet, with Aluminium as the display name for the
         * OFF_BRAND_ENGLISH locale.
         */
        ItemContent AluminumSheet = Map.item("Aluminum Sheet").withName("Aluminium Sheet", MCLocale.OFF_BRAND_ENGLISH).withProperties(MachinesContent::experimental).build();
        /**
         * Gated on CompatContent.Mods.MEKANISM through requires, with textures taken from the
         * compat/mek path. The next four items share this setup.
         */
        ItemContent AluminumDust = Map.item("Aluminum Dust").requires(CompatContent.Mods.MEKANISM).withTextureId("compat/mek").build();
        ItemContent AluminumDirtyDust = Map.item("Dirty Aluminum Dust").requires(CompatContent.Mods.MEKANISM).withTextureId("compat/mek").build();
        ItemContent AluminumShard = Map.item("Aluminum Shard").requires(CompatContent.Mods.MEKANISM).withTextureId("compat/mek").build();
        ItemContent AluminumCrystal = Map.item("Aluminum Crystal").requires(CompatContent.Mods.MEKANISM).withTextureId("compat/mek").build();
        ItemContent AluminumClump = Map.item("Aluminum Clump").requires(CompatContent.Mods.MEKANISM).withTextureId("compat/mek").build();
        ItemContent PortFluid = Map.item("Fluid Port").build().withCustomItemModel();
        ItemContent PortItem = Map.item("Item Port").build().withCustomItemModel();
        /**
         * The only port gated as experimental. It uses experimentalItem instead of experimental,
         * and both add the same flag.
         */
        ItemContent PortEnergy = Map.item("Energy Port").withProperties(MachinesContent::experimentalItem).build().withCustomItemModel();

        ItemContent FlareRod = Map.item("Flare Rod", FlareRodItem::new).build().withCustomItemModel();

        /**
         * stacksTo(1) limits a stack of wrenches to a single item.
         */
        ItemContent AluminumWrench = Map.item("Aluminum Wrench").withProperties(p -> p.stacksTo(1)).build();

        /**
         * Each filter mesh has its own item class and gets no extra properties.
         */
        ItemContent FilterListItem = Map.item("List Filter Mesh", ListFilterItem::new).build();
        ItemContent FilterListFluid = Map.item("Fluid Filter Mesh", FluidFilterItem::new).build();
        ItemContent FilterScalar = Map.item("Scalar Filter Mesh", ScalarFilterItem::new).build();
        ItemContent FilterAttribute = Map.item("Attribute Filter Mesh", AttributeFilterItem::new).build();

        ItemContent ResinBall = Map.item("Bio Resin Ball").build();
        ItemContent Foil = Map.item("Foil", FoilItem::new).build().withCustomItemModel();

        /**
         * Block content declared inside Item. The durable factory and DurableEntity pair with
         * DurableCellItem as the item class, and null is passed to inTab.
         */
        BlockContent DurableCell = Map.block("Durable Cell", DurableCellBlock::durable)
            .withEntity(DurableCellBlock.DurableEntity::new)
            .withItem(DurableCellItem::new)
            .inTab(null)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();

        /**
         * Shares DurableCellBlock and DurableCellItem with the durable cell, but uses the creative
         * factory and entity. Setting the vanilla ENCHANTMENT_GLINT_OVERRIDE component to true
         * makes the item always render with the enchantment glint.
         */
        BlockContent CreativeCell = Map.block("Creative Cell", DurableCellBlock::creative)
            .withEntity(DurableCellBlock.CreativeEntity::new)
            .withItem(DurableCellItem::new)
            .inTab(null)
            .withItemProperties(props -> props.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true))
            .inTab(null)
            .withModelType(BlockModelType.Custom)
            .build()
            .withCustomItemModel();

        /**
         * The base gauntlet is built from GauntletItemNewNew, while the improved and perfected
         * tiers come from static factories on GauntletItemNew.
         */
        ItemContent Gauntlet = Map.item("Gauntlet", GauntletItemNewNew::new).build().withCustomItemModel();
        ItemContent GauntletImproved = Map.item("Improved Gauntlet", GauntletItemNew::improved).build().withCustomItemModel();
        ItemContent GauntletPerfected = Map.item("Perfected Gauntlet", GauntletItemNew::perfected).build().withCustomItemModel();
        ItemContent HoverPack = Map.item("Hover Pack", HoverPackItem::new).build().withCustomItemModel();
        /**
         * The field is named Scanner, but the item is registered under the display name Visor.
         */
        ItemContent Scanner = Map.item("Visor", VisorItem::new).build().usesTempModel();
        ItemContent Tablet = Map.item("Tablet", TabletItem::new).build().withCustomItemModel();

        // Module Parts
        ItemContent ModuleSilkTouch = Map.item("Silk Touch Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleFortune = Map.item("Fortune Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleEfficiency = Map.item("Energy Efficiency Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleAreaSurvey = Map.item("Area Survey Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleVeinLogic = Map.item("Vein Logic Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleTreeFocus = Map.item("Tree Focus Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleMiningMk1 = Map.item("Mining Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleMiningMk2 = Map.item("Overclocked Mining Module", ModuleItem::base).build().withModelPath("upgrade_base");
        /**
         * The model path follows the factory tier: base modules use upgrade_base, and the
         * legendary, specialization and mythic entries each use the matching path. A new module
         * needs its factory and its path changed together.
         */
        ItemContent ModuleMiningMk3 = Map.item("AI Mining Module", ModuleItem::legendary).build().withModelPath("upgrade_legendary");
        ItemContent ModuleEnvironmental = Map.item("Environmental Processing Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleAutoSmelt = Map.item("Vulcanization Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleTunneler = Map.item("Tunneler Specialization Module", ModuleItem::specialization).build().withModelPath("upgrade_specialization");
        ItemContent ModuleProspector = Map.item("Prospector Specialization Module", ModuleItem::specialization).build().withModelPath("upgrade_specialization");
        ItemContent ModuleArchonAffinity = Map.item("Archon Affinity Specialization Module", ModuleItem::specialization).build().withModelPath("upgrade_specialization");
        ItemContent ModuleBastille = Map.item("Bastille Specialization Module", ModuleItem::specialization).build().withModelPath("upgrade_specialization");
        ItemContent ModuleProtection = Map.item("Protection Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleMovementSpeed = Map.item("Movement Speed Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleTotemConsumer = Map.item("Totemic Death Specialization Module", ModuleItem::specialization).build().withModelPath("upgrade_specialization");
        ItemContent ModuleStepAssist = Map.item("Step Assist Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleLooting = Map.item("Looting Module", ModuleItem::base).build().withModelPath("upgrade_base");
        ItemContent ModuleHunter = Map.item("Hunter Specialization Module", ModuleItem::specialization).build().withModelPath("upgrade_specialization");
        ItemContent ModuleSnipe = Map.item("Mythical Snipe Module", ModuleItem::mythic).build().withModelPath("upgrade_mythic");

        /**
         * requires takes a combined BooleanSupplier here instead of a single mod entry; see
         * requiresAe2AndCreate.
         */
        ItemContent IncompleteProcessor = Map.item("Incomplete Processor")
            .requires(requiresAe2AndCreate())
            .build();

        /**
         * Material items, all experimental and on temporary models. The food items below use the
         * same setup.
         */
        ItemContent Slag = Map.item("Slag").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Steel = Map.item("Steel").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Alloy = Map.item("Alloy").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Sulfur = Map.item("Sulfur").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent PolymerResin = Map.item("Polymer Resin").withProperties(MachinesContent::experimental).build().usesTempModel();

        //Food
        ItemContent Flour = Map.item("Flour").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Dough = Map.item("Dough").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent FlatterDough = Map.item("Flatter Dough").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Curds = Map.item("Curds").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Whey = Map.item("Whey").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Cheese = Map.item("Cheese").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Noodles = Map.item("Noodles").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Hushpuppies = Map.item("Hushpuppies").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent Pasta = Map.item("Pasta").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent CakeBase = Map.item("Cake Base").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent KilogramCake = Map.item("Kilogram Cake").withProperties(MachinesContent::experimental).build().usesTempModel();
        ItemContent IceCream = Map.item("Ice Cream").withProperties(MachinesContent::experimental).build().usesTempModel();
    }

    /**
     * Passes the AE2 and Create isLoaded checks as method references rather than as results, so
     * neither check is evaluated at this call. The two are combined into one BooleanSupplier by
     * PrimitiveUtils.Suppliers.Bool.aggregate.
     */
    private static BooleanSupplier requiresAe2AndCreate() {
        return PrimitiveUtils.Suppliers.Bool
            .aggregate(
                CompatContent.Mods.AE2::isLoaded,
                CompatContent.Mods.CREATE::isLoaded
            );
    }

    /**
     * Namespace for fluid declarations, initialized last by the static block. Each fluid is built
     * from its display name alone.
     */
    public interface Fluid {
        MachinesContent.Fluid INSTANCE = new MachinesContent.Fluid() { };

        FluidContent Steam = Map.fluid("Steam").build();
        FluidContent OreSlurry = Map.fluid("Ore Slurry").build();
        FluidContent SuperHeatedOre = Map.fluid("Super Heated Ore Slurry").build();
        FluidContent RedstoneSlurry = Map.fluid("Redstone Slurry").build();
        FluidContent Nitrogen = Map.fluid("Nitrogen Gas").build();
        FluidContent SulfuricAcid = Map.fluid("Sulfuric Acid").build();
        FluidContent LiquidDye = Map.fluid("Liquid Dye").build();
        FluidContent CrudeOil = Map.fluid("Crude Oil").build();
        FluidContent HeavyOilResidue = Map.fluid("Heavy Oil Residue").build();
        FluidContent Fuel = Map.fluid("Fuel").build();
        FluidContent BioFuel = Map.fluid("Bio Fuel").build();
        FluidContent LiquidNitrogen = Map.fluid("Liquid Nitrogen").build();
        FluidContent Coolant = Map.fluid("Coolant").build();
        FluidContent CryoCoolant = Map.fluid("Cryo Coolant").build();
        FluidContent SaltWater = Map.fluid("Salt Water").build();
        FluidContent Resin = Map.fluid("Bio Resin").build();

        //Food
        FluidContent Batter = Map.fluid("Batter").build();
        FluidContent CookingOil = Map.fluid("Cooking Oil").build();
        FluidContent ShakenMilk = Map.fluid("Shaken Milk").build();
    }

    /**
     * Item-properties overload, chosen by the method references to experimental in Item. It
     * returns the result of requiredFeatures with the Experimental flag added.
     */
    public static net.minecraft.world.item.Item.Properties experimental(net.minecraft.world.item.Item.Properties props) {
        return props.requiredFeatures(CoreFeatures.Experimental);
    }

    /**
     * Block-properties counterpart, chosen when a method reference to experimental targets
     * BlockBehaviour.Properties.
     */
    public static BlockBehaviour.Properties experimental(BlockBehaviour.Properties props) {
        return props.requiredFeatures(CoreFeatures.Experimental);
    }
}
