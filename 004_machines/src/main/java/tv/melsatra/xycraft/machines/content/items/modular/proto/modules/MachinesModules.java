package tv.melsatra.xycraft.machines.content.items.modular.proto.modules;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.armor.MovementSpeedModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.AutoSmeltModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.FortuneModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.MineLogicModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.MiningSpeedModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.SilkTouchModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.SimpleGauntletModule;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/**
 * The proto module types of this mod, registered into the xycraft:modules registry. Each module
 * is a single shared instance, so installed modules can be compared with the registered value.
 * The module items of MachinesContent get their IModule capability from here.
 */
@EventBusSubscriber(modid = "xycraft_machines")
public interface MachinesModules {
	IRegister Instance = new IRegister() {
		@Override
		public void register(IEventBus modEventBus) {
			Map.register(modEventBus);
		}
	};

	/**
	 * This stays above the entries, because interface fields initialize in textual order.
	 */
	DeferredRegister<IModule> Map = DeferredRegister.create(XyCraftAPI.Keys.MODULES, "xycraft_machines");

	// Gauntlet
	DeferredHolder<IModule, SilkTouchModule> SilkTouch = Map.register("silk_touch", SilkTouchModule::new);
	DeferredHolder<IModule, FortuneModule> Fortune = Map.register("fortune", FortuneModule::fortune);
	DeferredHolder<IModule, FortuneModule> Prospector = Map.register("prospector", FortuneModule::prospector);
	DeferredHolder<IModule, IModule> MiningMk1 = Map.register("mining_mk1", MiningSpeedModule::mk1);
	DeferredHolder<IModule, IModule> MiningMk2 = Map.register("mining_mk2", MiningSpeedModule::mk2);
	DeferredHolder<IModule, IModule> MiningMk3 = Map.register("mining_mk3", MiningSpeedModule::mk3);
	DeferredHolder<IModule, AutoSmeltModule> AutoSmelt = Map.register("auto_smelt", AutoSmeltModule::new);
	/**
	 * Read by BreakBlockGauntletEvent: no mining slowdown while airborne or underwater.
	 */
	DeferredHolder<IModule, IModule> EnvironmentalProcessing = Map.register("environmental_processing", SimpleGauntletModule::base);
	/**
	 * Read by BreakBlockGauntletEvent: freezes the fluids around the mined blocks.
	 */
	DeferredHolder<IModule, IModule> Tunneler = Map.register("tunneler", SimpleGauntletModule::specialization);

	// Tool
	DeferredHolder<IModule, MineLogicModule> AreaSurvey = Map.register("area_survey", MineLogicModule::area);
	DeferredHolder<IModule, MineLogicModule> VeinLogic = Map.register("vein_logic", MineLogicModule::vein);
	DeferredHolder<IModule, MineLogicModule> TreeFocus = Map.register("tree_focus", MineLogicModule::tree);
	/**
	 * Read by VariableItem's energy consumer: each installed one lowers the cost by one and raises
	 * the chance of a free use, so several may be installed together.
	 */
	DeferredHolder<IModule, IToolModule> Efficiency = Map.register("efficiency", () -> new IToolModule() {
		@Override
		public ModuleType getModuleType() { return ModuleType.Base; }

		@Override
		public List<IModule> incompatibleWith() { return List.of(); }
	});
	/**
	 * Read by VariableItem's energy consumer: server-side uses may be free.
	 */
	DeferredHolder<IModule, IToolModule> ArchonAffinity = Map.register("archon_affinity", () -> new IToolModule() {
		@Override
		public ModuleType getModuleType() { return ModuleType.Specialization; }
	});

	// Armor
	DeferredHolder<IModule, MovementSpeedModule> MovementSpeed = Map.register("movement_speed", MovementSpeedModule::standard);

	/**
	 * Gives each module item the module it stands for. Module items without an implemented module
	 * get no capability.
	 */
	@SubscribeEvent
	private static void registerCapabilities(RegisterCapabilitiesEvent event) {
		bind(event, MachinesContent.Item.ModuleSilkTouch, SilkTouch);
		bind(event, MachinesContent.Item.ModuleFortune, Fortune);
		bind(event, MachinesContent.Item.ModuleProspector, Prospector);
		bind(event, MachinesContent.Item.ModuleMiningMk1, MiningMk1);
		bind(event, MachinesContent.Item.ModuleMiningMk2, MiningMk2);
		bind(event, MachinesContent.Item.ModuleMiningMk3, MiningMk3);
		bind(event, MachinesContent.Item.ModuleAutoSmelt, AutoSmelt);
		bind(event, MachinesContent.Item.ModuleEnvironmental, EnvironmentalProcessing);
		bind(event, MachinesContent.Item.ModuleTunneler, Tunneler);
		bind(event, MachinesContent.Item.ModuleAreaSurvey, AreaSurvey);
		bind(event, MachinesContent.Item.ModuleVeinLogic, VeinLogic);
		bind(event, MachinesContent.Item.ModuleTreeFocus, TreeFocus);
		bind(event, MachinesContent.Item.ModuleEfficiency, Efficiency);
		bind(event, MachinesContent.Item.ModuleArchonAffinity, ArchonAffinity);
		bind(event, MachinesContent.Item.ModuleMovementSpeed, MovementSpeed);
	}

	private static void bind(RegisterCapabilitiesEvent event, ItemContent item, DeferredHolder<IModule, ? extends IModule> module) {
		Item registered = item.item();
		event.registerItem(CoreCapabilities.Module.ITEM, (stack, ignored) -> module.value(), registered);
	}
}
