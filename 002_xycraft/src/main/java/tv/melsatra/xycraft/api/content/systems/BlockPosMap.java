/*
 * Tracks block positions as packed longs and saves them as a level attachment. Positions are
 * grouped into sets keyed by the value ChunkPosUtils.packBlockPos derives from each one, and add
 * and remove keep that grouping in step.
 */
package tv.melsatra.xycraft.api.content.systems;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.utils.ChunkPosUtils;
import tv.melsatra.xycraft.api.utils.CodecUtils;

public record BlockPosMap(Long2ObjectOpenHashMap<LongArraySet> map) {
    public static final MapCodec<BlockPosMap> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(CodecUtils.Codecs.CHUNK_TO_POSITION.fieldOf("position_map").forGetter(BlockPosMap::map)).apply(builder, BlockPosMap::new));

    /**
     * Each level starts with an empty map and is saved through MAP_CODEC under "position_map".
     */
    public static final AttachmentType.Builder<BlockPosMap> Builder = AttachmentType
            .builder(() -> new BlockPosMap(new Long2ObjectOpenHashMap<>()))
            .serialize(MAP_CODEC);


    public static Supplier<AttachmentType<BlockPosMap>> registerPosMap(
            final DeferredRegister<AttachmentType<?>> map,
            final String name
    ) {
        // Registers under the base name plus "_positions", so "foo" becomes "foo_positions"; each
        // build call makes a new type from the shared builder.
        return map.register(name + "_positions", Builder::build);
    }

    public void add(final long posId) {
        final long chunkId = ChunkPosUtils.packBlockPos(posId);
        final LongArraySet positions = map().computeIfAbsent(chunkId, l -> new LongArraySet());
        positions.add(posId);
    }

    public void add(final BlockPos pos) {
        add(pos.asLong());
    }

    public void remove(final long posId) {
        final long chunkId = ChunkPosUtils.packBlockPos(posId);
        // The lambda returns the set, so the key stays in the map here; the result is null only if
        // the key was absent.
        final LongArraySet remainingPositions = map().computeIfPresent(chunkId, (l, positions) -> {
            positions.remove(posId);
            return positions;
        });
        // Drops the group when it was missing or is now empty.
        if (remainingPositions == null || remainingPositions.isEmpty()) {
            map().remove(chunkId);
        }
    }

    public void remove(final BlockPos pos) {
        remove(pos.asLong());
    }
}
