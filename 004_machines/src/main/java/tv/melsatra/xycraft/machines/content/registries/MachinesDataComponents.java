package tv.melsatra.xycraft.machines.content.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.content.items.filters.FilterMode;

/**
 * Item data components of this module. Each is saved with its codec and synced to clients.
 */
public interface MachinesDataComponents {
    IRegister Instance = new IRegister() {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    };

    /**
     * Must stay above the entries, because interface fields initialize in textual order.
     */
    DeferredRegister<DataComponentType<?>> Map = DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "xycraft_machines");

    /**
     * Whether a modular tool's active ability is switched on.
     */
    DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> ToolActivation = Map.register(
        "tool_activation",
        () -> DataComponentType.<Boolean>builder().persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL).build()
    );

    /**
     * The modules installed in a modular item, one stack per slot.
     */
    DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> ModuleContainer = Map.register(
        "module_container",
        () -> DataComponentType.<ItemContainerContents>builder().persistent(ItemContainerContents.CODEC).networkSynchronized(ItemContainerContents.STREAM_CODEC).cacheEncoding().build()
    );

    DeferredHolder<DataComponentType<?>, DataComponentType<FilterMode>> FILTER_MODE = Map.register(
        "filter_mode",
        () -> DataComponentType.<FilterMode>builder().persistent(FilterMode.CODEC).networkSynchronized(FilterMode.STREAM_CODEC).build()
    );

    /**
     * A marker: present while the auto-smelt module is installed.
     */
    DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> AutoSmelt = Map.register(
        "auto_smelt",
        () -> DataComponentType.<Unit>builder().persistent(Unit.CODEC).networkSynchronized(Unit.STREAM_CODEC).build()
    );

    /**
     * Enchantments granted by installed modules, kept apart from the item's own enchantments.
     */
    DeferredHolder<DataComponentType<?>, DataComponentType<ItemEnchantments>> ModuleEnchantments = Map.register(
        "module_enchantments",
        () -> DataComponentType.<ItemEnchantments>builder().persistent(ItemEnchantments.CODEC).networkSynchronized(ItemEnchantments.STREAM_CODEC).cacheEncoding().build()
    );
}
