/*
 * Declares the machines module's creative tab, blocks, items and fluids as interface constants,
 * each built through the shared ContentRegistry Map under the xycraft_machines namespace.
 * Interface fields are implicitly public static final and are initialized in textual order the
 * first time the interface is touched, so Map has to come before anything that calls it. Each
 * entry is a chain of builder calls that attaches a display name and, where given, a model type,
 * tooltip, item model or tab. Block entries may also pass an item factory and a block entity
 * supplier. The two static helpers at the end supply the shared machine item factory and the
 * machine block properties.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ContentRegistry;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.data.BlockModelType;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.blocks.BalloonStakeBlock;
import tv.melsatra.xycraft.machines.content.blocks.CollectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.EngineeringTableBlock;
import tv.melsatra.xycraft.machines.content.blocks.ExtractorBlock;
import tv.melsatra.xycraft.machines.content.blocks.ExtractorBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.FabricatorBlock;
import tv.melsatra.xycraft.machines.content.blocks.FabricatorBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.HoverPylonBlock;
import tv.melsatra.xycraft.machines.content.blocks.HydroPumpBlock;
import tv.melsatra.xycraft.machines.content.blocks.HydroPumpBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.NitrogenExtractorBlock;
import tv.melsatra.xycraft.machines.content.blocks.NitrogenExtractorBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.ResinBlock;
import tv.melsatra.xycraft.machines.content.blocks.MelsatraBoxBlock;
import tv.melsatra.xycraft.machines.content.blocks.MelsatraBoxBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.VoidContainerBlock;
import tv.melsatra.xycraft.machines.content.blocks.VoidContainerBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.basic.FluidVoidBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.IgnitionPlateBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.LightFieldBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.PlanterBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.WaterBlock;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ItemIOBlock;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ItemIOBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ValveBlock;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ValveBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.selectors.EnergySelectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.selectors.FluidSelectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.selectors.ItemSelectorBlock;
import tv.melsatra.xycraft.machines.content.items.HoverPackItem;
import tv.melsatra.xycraft.machines.content.items.TabletItem;
import tv.melsatra.xycraft.machines.content.items.XynergyItem;
import tv.melsatra.xycraft.machines.content.items.modular.GauntletItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ArchonEnergyModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.AttributeModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.EnergyEfficiencyModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.AreaModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.AutoSmeltModule;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.EnvironmentalModule;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.FortuneModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.MiningSpeedModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.ProspectorModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.SilkTouchModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.TunnelerModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.mining.VeinMineModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.weapon.HunterModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.weapon.LootingModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.weapon.SnipeModuleItem;
import tv.melsatra.xycraft.world.content.WorldContent;

public interface MachinesContent {
	/**
	 * Must stay above every field that calls it: Java rejects a simple-name forward reference in a
	 * field initializer, and a qualified reference from an earlier field would read null while the
	 * interface is still initializing.
	 */
	public static final ContentRegistry Map = ContentRegistry.builder("xycraft_machines");
	/**
	 * The tab is produced by MachinesCreativeTab's constructor from the builder it is handed; that
	 * constructor reads MachinesContent.Fabricator inside a lambda, so the icon resolves only when
	 * the lambda runs, not here.
	 */
	public static final RegistryObject<CreativeModeTab> Tab = Map.tab("xycraft_machines", MachinesCreativeTab::new);

	/**
	 * Map.block() with no factory leaves block construction to the registry's own default, unlike
	 * the entries below that pass a constructor reference.
	 */
	public static final BlockContent MachineBase = Map.block().withName("Machine Base").withModelType(BlockModelType.Connected);
	public static final BlockContent ResinBlock = Map.block(ResinBlock::new).withName("Block of Resin").withModelType(BlockModelType.Custom);

	/**
	 * The three hardened blocks follow one pattern: an XyBlock whose properties are derived from a
	 * vanilla Blocks constant plus a FeatureFlags constant, a custom break rule, and
	 * WorldContent.Tab instead of this module's Tab. The properties are built inside the supplier,
	 * so they are evaluated when the registry invokes it, not during interface initialization.
	 */
	public static final BlockContent HardenedGravel = Map.block(() -> new XyBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49994_).m_246843_(new FeatureFlag[]{FeatureFlags.f_244112_}))).withName("Hardened Gravel").withCustomBreakRule().setTab(WorldContent.Tab);
	public static final BlockContent HardenedSand = Map.block(() -> new XyBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49992_).m_246843_(new FeatureFlag[]{FeatureFlags.f_244112_}))).withName("Hardened Sand").withCustomBreakRule().setTab(WorldContent.Tab);
	public static final BlockContent HardenedRedSand = Map.block(() -> new XyBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49993_).m_246843_(new FeatureFlag[]{FeatureFlags.f_244112_}))).withName("Hardened Red Sand").withCustomBreakRule().setTab(WorldContent.Tab);

	/**
	 * Single-argument blocks pass only the block constructor and get the registry's default item.
	 * enableToolTip takes a number that is 1 on every tooltipped entry here except HydroPump,
	 * which passes 2.
	 */
	public static final BlockContent WaterBlock = Map.block(WaterBlock::new).withName("Water Block").withModelType(BlockModelType.Custom).enableToolTip(1);
	public static final BlockContent Planter = Map.block(PlanterBlock::new).withName("Accelerated Planter").withModelType(BlockModelType.Custom);
	public static final BlockContent IgnitionPlate = Map.block(IgnitionPlateBlock::new).withName("Ignition Plate").withModelType(BlockModelType.Custom).enableToolTip(1);
	public static final BlockContent FluidVoid = Map.block(FluidVoidBlock::new).withName("Fluid Void").withModelType(BlockModelType.Custom).enableToolTip(1);
	public static final BlockContent LightField = Map.block(LightFieldBlock::new).withName("Light Field").withModelType(BlockModelType.Cloud).enableToolTip(1);

	/**
	 * The three-argument form passes the block constructor, an item factory that receives the
	 * constructed Block, and the block entity supplier. Machine blocks use machineBlockItem as
	 * that factory so their items share the same construction.
	 */
	public static final BlockContent Extractor = Map.block(ExtractorBlock::new, MachinesContent::machineBlockItem, ExtractorBlockEntity::supplier).withName("Extractor").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(1);
	public static final BlockContent VoidContainer = Map.block(VoidContainerBlock::new, MachinesContent::machineBlockItem, VoidContainerBlockEntity::supplier).withName("Void Container").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(1);
	public static final BlockContent Fabricator = Map.block(FabricatorBlock::new, MachinesContent::machineBlockItem, FabricatorBlockEntity::supplier).withName("Fabricator").withModelType(BlockModelType.Custom).enableToolTip(1);
	public static final BlockContent MelsatraBox = Map.block(MelsatraBoxBlock::new, MachinesContent::machineBlockItem, MelsatraBoxBlockEntity::supplier).withName("Melsatra Box").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(1);
	/**
	 * Stake is the only multi-argument block whose item comes from its own class,
	 * BalloonStakeBlock::itemSupplier, rather than machineBlockItem; its block entity supplier is
	 * the nested Entity type.
	 */
	public static final BlockContent Stake = Map.block(BalloonStakeBlock::new, BalloonStakeBlock::itemSupplier, BalloonStakeBlock.Entity::supplier).withName("Balloon on a Stick").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(1);
	public static final BlockContent Valve = Map.block(ValveBlock::new, MachinesContent::machineBlockItem, ValveBlockEntity::supplier).withName("Valve").withModelType(BlockModelType.Custom).withCustomItemModel();
	public static final BlockContent ItemIo = Map.block(ItemIOBlock::new, MachinesContent::machineBlockItem, ItemIOBlockEntity::supplier).withName("Item IO").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(1);
	public static final BlockContent HydroPump = Map.block(HydroPumpBlock::new, MachinesContent::machineBlockItem, HydroPumpBlockEntity::supplier).withName("Hydro Pump").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(2);
	/**
	 * Two-argument form: HoverPylon gets the machine item factory but passes no block entity
	 * supplier.
	 */
	public static final BlockContent HoverPylon = Map.block(HoverPylonBlock::new, MachinesContent::machineBlockItem).withName("Hover Pylon").withModelType(BlockModelType.Custom).withCustomItemModel();
	/**
	 * Collector, the three selectors and EngineeringTable take their block entity suppliers from
	 * an Entity type nested inside the block class, not from a separate BlockEntity class.
	 */
	public static final BlockContent Collector = Map.block(CollectorBlock::new, MachinesContent::machineBlockItem, CollectorBlock.Entity::supplier).withName("Collector").withModelType(BlockModelType.Custom).withCustomItemModel();
	public static final BlockContent ItemSelector = Map.block(ItemSelectorBlock::new, MachinesContent::machineBlockItem, ItemSelectorBlock.Entity::supplier).withName("Item Selector").withModelType(BlockModelType.Custom).enableToolTip(1).withCustomItemModel();
	public static final BlockContent FluidSelector = Map.block(FluidSelectorBlock::new, MachinesContent::machineBlockItem, FluidSelectorBlock.Entity::supplier).withName("Fluid Selector").withModelType(BlockModelType.Custom).enableToolTip(1).withCustomItemModel();
	public static final BlockContent EnergySelector = Map.block(EnergySelectorBlock::new, MachinesContent::machineBlockItem, EnergySelectorBlock.Entity::supplier).withName("Energy Selector").withModelType(BlockModelType.Custom).enableToolTip(1).withCustomItemModel();
	public static final BlockContent NitrogenExtractor = Map.block(NitrogenExtractorBlock::new, MachinesContent::machineBlockItem, NitrogenExtractorBlockEntity::supplier).withName("Nitrogen Extractor").withModelType(BlockModelType.Custom).withCustomItemModel().enableToolTip(1);
	/**
	 * Sets neither a model type nor a custom item model, so both stay at whatever defaults
	 * BlockContent holds.
	 */
	public static final BlockContent EngineeringTable = Map.block(EngineeringTableBlock::new, MachinesContent::machineBlockItem, EngineeringTableBlock.Entity::supplier).withName("Engineering Table");

	/**
	 * The first withName sets the default name; the two locale-keyed calls give en_gb and en_au
	 * the spelling "Aluminium", while other locales keep the default.
	 */
	public static final ItemContent AluminumSheet = Map.item().withName("Aluminum Sheet").withName("en_gb", "Aluminium Sheet").withName("en_au", "Aluminium Sheet");
	public static final ItemContent ResinBall = Map.item().withName("Resin Ball");
	public static final ItemContent PortFluid = Map.item().withName("Fluid Port").withCustomItemModel();
	public static final ItemContent PortItem = Map.item().withName("Item Port").withCustomItemModel();
	/**
	 * The three gauntlet tiers are the same GauntletItem class built through separate factory
	 * methods, iron, diamond and netherite, one per item.
	 */
	public static final ItemContent Gauntlet = Map.item(GauntletItem::iron).withName("Gauntlet").withCustomItemModel();
	public static final ItemContent GauntletImproved = Map.item(GauntletItem::diamond).withName("Improved Gauntlet").withCustomItemModel();
	public static final ItemContent GauntletPerfected = Map.item(GauntletItem::netherite).withName("Perfected Gauntlet").withCustomItemModel();
	/**
	 * The lambda reads the three MachinesConfig values each time the supplier runs, not when this
	 * field is initialized, and passes them in the order capacity, extraction rate, receive rate.
	 */
	public static final ItemContent DurableCell = Map.item(() -> new XynergyItem(MachinesConfig.DuracellCapacity, MachinesConfig.DuracellExtractionRate, MachinesConfig.DuracellReceiveRate)).withName("DurableCell");
	public static final ItemContent HoverPack = Map.item(HoverPackItem::new).withName("Hover Pack").withCustomItemModel();
	public static final ItemContent Tablet = Map.item(TabletItem::new).withName("Tablet").withCustomItemModel();
	/**
	 * The module items share withTempModel and a tooltip of 1. Most are their own item class; the
	 * mining speed tiers and the two attribute modules are instead configured by a lambda or a
	 * factory method.
	 */
	public static final ItemContent ModuleEnvironmental = Map.item(EnvironmentalModule::new).withName("Environmental Processing Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleEfficiency = Map.item(EnergyEfficiencyModuleItem::new).withName("Energy Efficiency Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleArchonAffinity = Map.item(ArchonEnergyModuleItem::new).withName("Archon Affinity Specialization Module").withTempModel().enableToolTip(1);
	/**
	 * MiningSpeedModuleItem takes a function of the base speed and the block state. Mk1 doubles
	 * base, so a base of 4 gives 8.
	 */
	public static final ItemContent ModuleMiningMk1 = Map.item(() -> new MiningSpeedModuleItem((base, state) -> base * 2f)).withName("Mining Module").withTempModel().enableToolTip(1);
	/**
	 * Mk2 multiplies base by six, so a base of 4 gives 24.
	 */
	public static final ItemContent ModuleMiningMk2 = Map.item(() -> new MiningSpeedModuleItem((base, state) -> base * 6f)).withName("Overclocked Mining Module").withTempModel().enableToolTip(1);
	/**
	 * Mk3 ignores base and returns a value obtained from the state through two calls, times 100.
	 * Its result therefore depends on the state being mined rather than on the tool: a value of
	 * 0.5 gives 50 whatever the base is.
	 */
	public static final ItemContent ModuleMiningMk3 = Map.item(() -> new MiningSpeedModuleItem((base, state) -> state.m_60734_().m_155943_() * 100f)).withName("AI Mining Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleArea = Map.item(AreaModuleItem::new).withName("Area Survey Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleVeinMine = Map.item(VeinMineModuleItem::new).withName("Vein Logic Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleAutoSmelt = Map.item(AutoSmeltModule::new).withName("Vulcanization Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleSilk = Map.item(SilkTouchModuleItem::new).withName("Silk Touch Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleFortune = Map.item(FortuneModuleItem::new).withName("Fortune Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleProspector = Map.item(ProspectorModuleItem::new).withName("Prospector Specialization Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleTunneler = Map.item(TunnelerModuleItem::new).withName("Tunneler Specialization Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleLooting = Map.item(LootingModuleItem::new).withName("Looting Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleHunter = Map.item(HunterModuleItem::new).withName("Hunter Specialization Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleSnipe = Map.item(SnipeModuleItem::new).withName("Mythical Snipe Module").withTempModel().enableToolTip(1);
	/**
	 * Armor and reach are the same AttributeModuleItem class, configured through its armor and
	 * reach factory methods.
	 */
	public static final ItemContent ModuleArmorAttribute = Map.item(AttributeModuleItem::armor).withName("Armor Module").withTempModel().enableToolTip(1);
	public static final ItemContent ModuleReachAttribute = Map.item(AttributeModuleItem::reach).withName("Reach Module").withTempModel().enableToolTip(1);
	public static final ItemContent IncompleteProcessor = Map.item().withName("Incomplete Processor");

	/**
	 * Fluids are registered by name alone through Map.fluid(), with no factory or model settings.
	 */
	public static final FluidContent OreSlurry = Map.fluid().withName("Ore Slurry");
	public static final FluidContent RedstoneSlurry = Map.fluid().withName("Redstone Slurry");
	public static final FluidContent Nitrogen = Map.fluid().withName("Nitrogen Gas");
	public static final FluidContent Resin = Map.fluid().withName("Resin");

	/**
	 * Returns WorldContent.KiviProperties(), so whatever that method returns is what this helper
	 * gives machine blocks.
	 */
	static BlockBehaviour.Properties MachineProperties() { return WorldContent.KiviProperties(); }
	/**
	 * Item factory passed to most machine blocks above: it wraps the given block in an XyBlockItem
	 * with a new Item.Properties on each call, so no two items share a properties object.
	 */
	static XyBlockItem machineBlockItem(Block b) { return new XyBlockItem(b, new Item.Properties()); }
}
