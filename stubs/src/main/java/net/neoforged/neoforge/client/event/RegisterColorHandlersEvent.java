// Stand-in for NeoForge's RegisterColorHandlersEvent: block tint sources per block, item tint source types by id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        private final Map<Block, List<BlockTintSource>> sources = new LinkedHashMap<>();

        public void register(List<BlockTintSource> tintSources, Block... blocks) {
            for (Block block : blocks) {
                sources.put(block, List.copyOf(tintSources));
            }
        }

        public List<BlockTintSource> get(Block block) {
            return sources.getOrDefault(block, List.of());
        }

        public Map<Block, List<BlockTintSource>> getSources() {
            return sources;
        }
    }

    public static class ItemTintSources extends RegisterColorHandlersEvent {
        private final Map<Identifier, MapCodec<? extends ItemTintSource>> sources = new LinkedHashMap<>();

        public void register(Identifier id, MapCodec<? extends ItemTintSource> codec) {
            if (sources.putIfAbsent(id, codec) != null) {
                throw new IllegalArgumentException("Duplicate item tint source: " + id);
            }
        }

        public Map<Identifier, MapCodec<? extends ItemTintSource>> getSources() {
            return sources;
        }
    }
}
