package tv.melsatra.xycraft.machines.data;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.utils.IRegister;

/**
 * Registers the global loot modifier codecs under the "xycraft_machines" namespace.
 */
public interface MachineLootModifierContent {
	static final Registry Instance = new Registry();
	public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> Map = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "xycraft_machines");
	/**
	 * Loot modifier JSON refers to this codec as "xycraft_machines:auto_smelt", so renaming the
	 * key breaks existing modifier files.
	 */
	public static final RegistryObject<Codec<AutoSmeltLootModifier>> AutoSmelt = Map.register("auto_smelt", AutoSmeltLootModifier.CODEC);

	class Registry implements IRegister {
		@Override
		public void register(final IEventBus bus) {
			// The deferred register only creates its entries once it is attached to a mod event
			// bus.
			Map.register(bus);
		}
	}

}
