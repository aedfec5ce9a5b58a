// Stand-in for the host's GameData: block state id map access and posting the registry events.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.IdMapper;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;

public final class GameData {
    private GameData() {
    }

    public static IdMapper<BlockState> getBlockStateIDMap() {
        return Block.BLOCK_STATE_REGISTRY;
    }

    /** Posts NewRegistryEvent, then one RegisterEvent per registry (NeoForge's registries first, then the root registry's order). */
    public static void postRegisterEvents(IEventBus modBus) {
        modBus.post(new NewRegistryEvent());
        List<Registry<?>> order = new ArrayList<>();
        order.add(NeoForgeRegistries.FLUID_TYPES);
        order.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (!order.contains(registry)) order.add(registry);
        }
        for (Registry<?> registry : order) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
    }
}
