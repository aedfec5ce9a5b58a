/*
 * Gives subclasses static helpers for registering block tint sources during
 * RegisterColorHandlersEvent.BlockTintSources. The BlockContent overloads narrow down to the Block
 * overload, which makes the single event.register call; the BlockContentMap overload registers
 * each entry directly with a constant tint of its color.
 */
package tv.melsatra.xycraft.core.client;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;

public abstract class TintRegistry {
    /**
     * Each value gets a one-element list holding a constant tint of value.getColor().
     */
    protected static void add(RegisterColorHandlersEvent.BlockTintSources event, BlockContentMap<?> content) {
        for (BlockContent value : content.values()) {
            event.register(List.of(BlockTintSources.constant(value.getColor())), value.block());
        }
    }

    /**
     * Taking the first source separately keeps the list non-empty. Example: add(event, content, a,
     * b, c) registers [a, b, c] in that order.
     */
    protected static void add(RegisterColorHandlersEvent.BlockTintSources event, BlockContent content, BlockTintSource source, BlockTintSource... sources) {
        add(event, content, Stream.concat(Stream.of(source), Stream.of(sources)).collect(Collectors.toList()));
    }

    protected static void add(RegisterColorHandlersEvent.BlockTintSources event, BlockContent content, List<BlockTintSource> sources) {
        add(event, content.block(), sources);
    }

    protected static void add(RegisterColorHandlersEvent.BlockTintSources event, Block block, List<BlockTintSource> sources) {
        event.register(sources, block);
    }
}
