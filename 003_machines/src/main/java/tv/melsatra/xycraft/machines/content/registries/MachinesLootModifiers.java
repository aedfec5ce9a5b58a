/*
 * Registers the auto-smelt global loot modifier codec under the "xycraft_machines" namespace. The
 * entries in Map take effect only after Registry.register has attached Map to the event bus.
 */
package tv.melsatra.xycraft.machines.content.registries;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.content.loot.AutoSmeltLootModifier;

public interface MachinesLootModifiers {
	static final Registry Instance = new Registry();
	public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> Map = DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "xycraft_machines");
	/**
	 * The supplier runs when the registry is filled, so AutoSmeltLootModifier.CODEC is read then
	 * rather than when this class loads.
	 */
	public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AutoSmeltLootModifier>> AutoSmelt = Map.register("auto_smelt", () -> AutoSmeltLootModifier.CODEC);

	class Registry implements IRegister {
		@Override
		public void register(final IEventBus bus) {
			Map.register(bus);
		}
	}

}
