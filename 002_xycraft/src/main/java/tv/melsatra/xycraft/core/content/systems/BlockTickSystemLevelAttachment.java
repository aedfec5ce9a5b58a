/*
 * Each level gets its own instance, created on first read from the attachment type that builder
 * returns, and saved and loaded through MAP_CODEC. map() returns the live map rather than a copy,
 * so callers that add or remove positions change the saved state directly. The ISystemData setters
 * overwrite frequency and enabled in place.
 */
package tv.melsatra.xycraft.core.content.systems;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.utils.CodecUtils;

/**
 * Level data of a ServerBlockTickSystem: the tracked positions grouped by chunk id (packed
 * ChunkPos to packed BlockPos longs) plus frequency and enabled flag.
 */
public class BlockTickSystemLevelAttachment implements ISystemData {
    /**
     * All three fields are required, so saved data that lacks "chunk_map", "frequency" or
     * "enabled" fails to decode. The decoded values go to the constructor in the same order as the
     * group.
     */
    public static final MapCodec<BlockTickSystemLevelAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            CodecUtils.Codecs.CHUNK_TO_POSITION.fieldOf("chunk_map").forGetter(BlockTickSystemLevelAttachment::map),
            Codec.LONG.fieldOf("frequency").forGetter(BlockTickSystemLevelAttachment::frequency),
            Codec.BOOL.fieldOf("enabled").forGetter(BlockTickSystemLevelAttachment::enabled)
    ).apply(builder, BlockTickSystemLevelAttachment::new));

    /**
     * Each level starts with its own empty position map.
     */
    public static AttachmentType.Builder<BlockTickSystemLevelAttachment> builder(long freq, boolean enabled) {
        // The supplier runs once for each level that needs the attachment, so freq and enabled are
        // only the starting values, and no two levels share a map.
        return AttachmentType.builder(() -> new BlockTickSystemLevelAttachment(new Long2ObjectOpenHashMap<>(), freq, enabled)).serialize(MAP_CODEC);
    }

    /**
     * The reference is final, but its contents change through map(). Keys are chunk ids, and each
     * value holds the position longs inside that chunk.
     */
    private final Long2ObjectOpenHashMap<LongArraySet> _chunkMap;
    private long _frequency;
    private boolean _enabled;

    public BlockTickSystemLevelAttachment(Long2ObjectOpenHashMap<LongArraySet> chunkMap, long frequency, boolean enabled) {
        this._chunkMap = chunkMap;
        this._frequency = frequency;
        this._enabled = enabled;
    }

    public Long2ObjectOpenHashMap<LongArraySet> map() {
        return _chunkMap;
    }

    @Override
    public long frequency() {
        return _frequency;
    }

    @Override
    public boolean enabled() {
        return _enabled;
    }

    @Override
    public void setEnabled(boolean value) {
        _enabled = value;
    }

    @Override
    public void setFrequency(long value) {
        _frequency = value;
    }

    @Override
    public String toString() {
        // Counts chunk entries, not positions, e.g. "[Enabled: true]  [Frequency: 20]  [Chunks:
        // 3]".
        return "[Enabled: %s]  [Frequency: %d]  [Chunks: %d]".formatted(_enabled, _frequency, _chunkMap.size());
    }
}
