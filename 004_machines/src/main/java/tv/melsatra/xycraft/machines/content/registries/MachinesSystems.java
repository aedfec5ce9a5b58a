/*
 * Registers the module's tick systems with a deferred system register under xycraft_machines,
 * which Instance attaches to the mod event bus. Each entry pairs an id, a factory and a matching
 * attachment from MachinesAttachments.Systems, through one of three calls: registerBlockSystem for
 * most entries, registerSystem for the two pipe graph systems, and registerMachine for the ore tap
 * and smelter. Reading those attachment constants during initialization means
 * MachinesAttachments.Systems is initialized before this interface finishes.
 */
package tv.melsatra.xycraft.machines.content.registries;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.xycraft.api.registry.DeferredSystem;
import tv.melsatra.xycraft.api.registry.DeferredSystemRegister;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.content.multiblock.pipes.EnergyPipeTickSystem;
import tv.melsatra.xycraft.machines.content.multiblock.pipes.FluidPipeTickSystem;
import tv.melsatra.xycraft.machines.content.systems.BalloonStakeTickSystem;
import tv.melsatra.xycraft.machines.content.systems.ChargerTickSystem;
import tv.melsatra.xycraft.machines.content.systems.CollectorTickSystem;
import tv.melsatra.xycraft.machines.content.systems.EnergySelectorTickSystem;
import tv.melsatra.xycraft.machines.content.systems.ExtractorTickSystem;
import tv.melsatra.xycraft.machines.content.systems.FabricatorTickSystem;
import tv.melsatra.xycraft.machines.content.systems.HydroPumpTickSystem;
import tv.melsatra.xycraft.machines.content.systems.NitrogenExtractorTickSystem;
import tv.melsatra.xycraft.machines.content.systems.PlanterTickSystem;
import tv.melsatra.xycraft.machines.content.systems.SelectorTickSystem;
import tv.melsatra.xycraft.machines.content.systems.VoidContainerTickSystem;
import tv.melsatra.xycraft.machines.content.systems.machines.OreTapTickSystem;
import tv.melsatra.xycraft.machines.content.systems.machines.SmelterTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.EnergyPipeExtractionSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.FluidPipeExtractionSystem;

@SuppressWarnings({"DataFlowIssue", "ConstantValue"})
public interface MachinesSystems {
	IRegister Instance = new IRegister() {
		@Override
		public void register(IEventBus modEventBus) {
			MAP.register(modEventBus);
		}
	};

	// Kept above every system field, since the initializers below call MAP in declaration order.
	DeferredSystemRegister MAP = DeferredSystemRegister.createMap("xycraft_machines");

	// The id balloon_stake_cleanup differs from the field name; anything looking the system up by
	// id uses the string, not BALLOON.
	DeferredSystem<?> BALLOON = MAP.registerBlockSystem("balloon_stake_cleanup",
			BalloonStakeTickSystem::new, MachinesAttachments.Systems.BALLOON_STAKE_CLEANUP);

	DeferredSystem<?> EXTRACTOR = MAP.registerBlockSystem("extractor",
			ExtractorTickSystem::new, MachinesAttachments.Systems.EXTRACTOR);

	DeferredSystem<?> FABRICATOR = MAP.registerBlockSystem("fabricator",
			FabricatorTickSystem::new, MachinesAttachments.Systems.FABRICATOR);

	DeferredSystem<?> COLLECTOR = MAP.registerBlockSystem("collector",
			CollectorTickSystem::new, MachinesAttachments.Systems.COLLECTOR);

	DeferredSystem<?> HYDRO_PUMP = MAP.registerBlockSystem("hydro_pump",
			HydroPumpTickSystem::new, MachinesAttachments.Systems.HYDRO_PUMP);

	DeferredSystem<?> VOID_CONTAINER = MAP.registerBlockSystem("void_container",
			VoidContainerTickSystem::new, MachinesAttachments.Systems.VOID_CONTAINER);

	DeferredSystem<?> CHARGER = MAP.registerBlockSystem("charger",
			ChargerTickSystem::new, MachinesAttachments.Systems.CHARGER);

	// Item and fluid selectors share SelectorTickSystem, built by its item and fluid factory
	// methods, yet remain separate entries with their own ids and attachments.
	DeferredSystem<?> ITEM_SELECTOR = MAP.registerBlockSystem("item_selector",
			SelectorTickSystem::item, MachinesAttachments.Systems.ITEM_SELECTOR);

	DeferredSystem<?> FLUID_SELECTOR = MAP.registerBlockSystem("fluid_selector",
			SelectorTickSystem::fluid, MachinesAttachments.Systems.FLUID_SELECTOR);

	DeferredSystem<?> ENERGY_SELECTOR = MAP.registerBlockSystem("energy_selector",
			EnergySelectorTickSystem::new, MachinesAttachments.Systems.ENERGY_SELECTOR);

	DeferredSystem<?> NITROGEN_EXTRACTOR = MAP.registerBlockSystem("nitrogen_extractor",
			NitrogenExtractorTickSystem::new, MachinesAttachments.Systems.NITROGEN_EXTRACTOR);

	DeferredSystem<?> PLANTER = MAP.registerBlockSystem("planter",
			PlanterTickSystem::new, MachinesAttachments.Systems.PLANTER);

	// Pipe extraction systems go through registerBlockSystem, while the pipe graph entries below
	// use registerSystem, so each pipe kind is registered as two different system kinds.
	DeferredSystem<?> FLUID_PIPE_EXTRACTION = MAP.registerBlockSystem("fluid_pipe_extraction",
			FluidPipeExtractionSystem::new, MachinesAttachments.Systems.FLUID_PIPE_EXTRACTION);

	DeferredSystem<?> ENERGY_PIPE_EXTRACTION = MAP.registerBlockSystem("energy_pipe_extraction",
			EnergyPipeExtractionSystem::new, MachinesAttachments.Systems.ENERGY_PIPE_EXTRACTION);

	DeferredSystem<?> FLUID_PIPE_GRAPH = MAP.registerSystem("fluid_pipe_graph",
			FluidPipeTickSystem::new, MachinesAttachments.Systems.FLUID_PIPE_GRAPH);

	DeferredSystem<?> ENERGY_PIPE_GRAPH = MAP.registerSystem("energy_pipe_graph",
			EnergyPipeTickSystem::new, MachinesAttachments.Systems.ENERGY_PIPE_GRAPH);


	// Unlike the wildcard entries, these keep the concrete system type, so callers get
	// OreTapTickSystem or SmelterTickSystem without a cast; their ids match the ore_tap and
	// smelter multiblocks in MachinesMultiBlocks.
	DeferredSystem<OreTapTickSystem> ORE_TAP = MAP.registerMachine("ore_tap", OreTapTickSystem::new, MachinesAttachments.Systems.ORE_TAP);

	DeferredSystem<SmelterTickSystem> SMELTER = MAP.registerMachine("smelter", SmelterTickSystem::new, MachinesAttachments.Systems.SMELTER);
}
