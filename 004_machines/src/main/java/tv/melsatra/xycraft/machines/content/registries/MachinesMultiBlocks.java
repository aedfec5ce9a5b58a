/*
 * Registers the two multiblock machine types, ore tap and smelter, through a deferred multiblock
 * register in the xycraft_machines namespace; Instance attaches that register to the mod event
 * bus.
 */
package tv.melsatra.xycraft.machines.content.registries;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.xycraft.api.registry.DeferredMultiBlockMachine;
import tv.melsatra.xycraft.api.registry.DeferredMultiBlockMachineRegister;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.content.multiblock.machine.OreTapMultiBlockType;
import tv.melsatra.xycraft.machines.content.multiblock.machine.SmelterMultiBlockType;

public interface MachinesMultiBlocks {
	IRegister Instance = new IRegister() {
		@Override
		public void register(IEventBus modBus) {
			MAP.register(modBus);
		}
	};

	/**
	 * Kept above the machine fields, since their registerMachine calls read MAP during
	 * initialization in declaration order.
	 */
	DeferredMultiBlockMachineRegister MAP = DeferredMultiBlockMachineRegister.createMap("xycraft_machines");

	/**
	 * Types are passed as constructor references rather than instances; the ids match the ore_tap
	 * and smelter machine systems in MachinesSystems.
	 */
	DeferredMultiBlockMachine<OreTapMultiBlockType> ORE_TAP =
			MAP.registerMachine("ore_tap", OreTapMultiBlockType::new);

	DeferredMultiBlockMachine<SmelterMultiBlockType> SMELTER =
			MAP.registerMachine("smelter", SmelterMultiBlockType::new);

}
