/*
 * Declares the core item data component types in one DeferredRegister under xycraft_core. Each
 * type is built with a persistent codec for saving and a stream codec for network sync. These
 * types exist only after the anonymous IRegister attaches the register to the mod bus. Fluid
 * content and energy values live as components on the stack. The missing-content pair stores a
 * stack's raw data next to the error that stopped it from loading, and the error uses the nested
 * record's codecs.
 */
package tv.melsatra.xycraft.core.content.registries;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.IMultiBlockType;

public interface CoreItemDataComponents {
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
      }
    };

  /**
   * Every component below registers through this field while the interface initializes, so this
   * declaration stays above them.
   */
  DeferredRegister<DataComponentType<?>> Map = DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "xycraft_core");

  DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> SINGLE_FLUID_CONTENT = Map.register("fluid_container", () -> DataComponentType.<SimpleFluidContent>builder().persistent(SimpleFluidContent.CODEC).networkSynchronized(SimpleFluidContent.STREAM_CODEC).build());
  /**
   * Stored energy may be zero because it uses NON_NEGATIVE_INT, but capacity must be at least 1
   * because it uses POSITIVE_INT. A saved capacity of 0, or a stored value of -5, fails to decode.
   * Both sync as VAR_INT, which encodes small non-negative numbers in few bytes.
   */
  DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EnergyStored = Map.register("energy_stored", () -> DataComponentType.<Integer>builder().persistent(ExtraCodecs.NON_NEGATIVE_INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
  DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EnergyCapacity = Map.register("energy_capacity", () -> DataComponentType.<Integer>builder().persistent(ExtraCodecs.POSITIVE_INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
  /**
   * The multiblock type a build tool is preset to; stored by registry name.
   */
  DeferredHolder<DataComponentType<?>, DataComponentType<IMultiBlockType<?>>> MULTI_BLOCK_SELECTION = Map.register("multi_block_selection", () -> DataComponentType.<IMultiBlockType<?>>builder().persistent(XyCraftAPI.Registries.MULTI_BLOCK_TYPE.byNameCodec()).networkSynchronized(IMultiBlockType.STREAM_CODEC).build());
  /**
   * The raw data of a stack that failed to load, kept so it can be restored once the content is
   * back.
   */
  DeferredHolder<DataComponentType<?>, DataComponentType<CustomData>> MissingContent = Map.register("missing_content", () -> DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).networkSynchronized(CustomData.STREAM_CODEC).build());
  /**
   * The lambda runs only when the registry event fires, so it can read the codecs of the nested
   * record even though that record is declared below.
   */
  DeferredHolder<DataComponentType<?>, DataComponentType<ComponentErrorData>> MissingContentError = Map.register("missing_content_error", () -> DataComponentType.<ComponentErrorData>builder().persistent(ComponentErrorData.CODEC).networkSynchronized(ComponentErrorData.STREAM_CODEC).build());

  /**
   * Why a stack could not be loaded (the codec's message) and what it was.
   */
  record ComponentErrorData(String message, String data) {
    /**
     * Both fields are required strings. An encoded object that lacks either message or data fails
     * to decode instead of falling back to a default.
     */
    public static final Codec<ComponentErrorData> CODEC = RecordCodecBuilder.create(builder -> builder.group(
            Codec.STRING.fieldOf("message").forGetter(ComponentErrorData::message),
            Codec.STRING.fieldOf("data").forGetter(ComponentErrorData::data)
    ).apply(builder, ComponentErrorData::new));
    /**
     * Writes message and then data as UTF-8 strings. The decoder reads them back in that same
     * order before calling the constructor.
     */
    public static final StreamCodec<ByteBuf, ComponentErrorData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ComponentErrorData::message,
            ByteBufCodecs.STRING_UTF8, ComponentErrorData::data,
            ComponentErrorData::new
    );
  }
}
