package tv.melsatra.xycraft.core.content.registries;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.ExtraCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.utils.IRegister;

public interface CoreItemDataComponents {
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
      }
    };

  /**
   * Item data components under the "xycraft_core" namespace. Values are saved with the persistent
   * codec and sent to clients with the stream codec.
   */
  DeferredRegister<DataComponentType<?>> Map = DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "xycraft_core");

  DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> FluidContainer = Map.register("fluid_container", () -> DataComponentType.<SimpleFluidContent>builder().persistent(SimpleFluidContent.CODEC).networkSynchronized(SimpleFluidContent.STREAM_CODEC).build());
  /**
   * Saving and loading reject negative values. The network side uses a plain VAR_INT, which does
   * no such check.
   */
  DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EnergyStored = Map.register("energy_stored", () -> DataComponentType.<Integer>builder().persistent(ExtraCodecs.NON_NEGATIVE_INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
  /**
   * Capacity must be at least 1 to load from disk. A stored 0 fails to decode.
   */
  DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EnergyCapacity = Map.register("energy_capacity", () -> DataComponentType.<Integer>builder().persistent(ExtraCodecs.POSITIVE_INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
}
