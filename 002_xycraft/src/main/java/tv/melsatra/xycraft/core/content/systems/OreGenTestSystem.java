/*
 * Strips, chunk by chunk, every block that is neither air nor tagged as an ore, one horizontal
 * layer at a time from the top of the level downward. A batch tick for a tracked position
 * registers its chunk at the layer just below the maximum height. Each system run then clears the
 * current layer across the chunk's whole horizontal area and moves that chunk's layer down by one.
 */
package tv.melsatra.xycraft.core.content.systems;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public class OreGenTestSystem extends ServerBlockTickSystem<BlockTickSystemLevelAttachment> {
    /**
     * Maps a packed chunk position to the y of the next layer to clear.
     */
    private final Long2IntMap yLevel;

    public OreGenTestSystem() {
        yLevel = new Long2IntOpenHashMap();
    }

    @Override
    protected void tickSystem(ServerLevel level, long tick, BlockTickSystemLevelAttachment systemData) {
        // Layers advance only on ticks divisible by the attachment's frequency.
        if (tick % systemData.frequency() != 0) return;

        final var toRemove = new LongArraySet();

        var iterator = yLevel.long2IntEntrySet().iterator();
        while (iterator.hasNext()) {
            final var entry = iterator.next();
            final var y = entry.getIntValue();
            // With a minimum y of -64, layers down to -62 are cleared. When the stored value
            // reaches -63, the chunk is dropped without clearing that layer.
            if (y == level.getMinY() + 1) {
                toRemove.add(entry.getLongKey());
                continue;
            }
            // The stored value moves down before layer y is cleared, so the next run handles y -
            // 1.
            entry.setValue(y - 1);
            final var chunkPos = ChunkPos.unpack(entry.getLongKey());
            BlockPos.betweenClosedStream(chunkPos.getMinBlockX(), y, chunkPos.getMinBlockZ(), chunkPos.getMaxBlockX(), y, chunkPos.getMaxBlockZ())
                    .filter(bp -> {
                        final var blockState = level.getBlockState(bp);
                        return !blockState.isAir() && !blockState.is(Tags.Blocks.ORES);
                    }).forEach(bp -> {
                        final var blockState = level.getBlockState(bp);
                        Debug.log("Handling: " + bp + " : " + blockState.getBlock());
                        level.setBlockAndUpdate(bp, Blocks.AIR.defaultBlockState());
                    });
        }


        // Removal waits until iteration over the entry set is finished. A removed chunk can be
        // registered again from the top by a later batch tick.
        for (long key : toRemove.toLongArray()) {
            yLevel.remove(key);
        }
    }

    @Override
    protected void tickBatchBlocks(BlockSystemTickState tickData, BlockTickSystemLevelAttachment systemData) {
        // A chunk that is already descending keeps its current layer instead of restarting.
        if (yLevel.containsKey(tickData.chunkId())) return;
        yLevel.put(tickData.chunkId(), tickData.level().getMaxY() - 1);
    }

    @Override
    protected Supplier<AttachmentType<BlockTickSystemLevelAttachment>> getAttachmentType() {
        return CoreAttachments.OreGenTestData;
    }
}
