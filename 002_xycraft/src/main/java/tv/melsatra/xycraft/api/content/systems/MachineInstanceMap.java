/*
 * Indexes machine instances two ways: by a chunk key, which ChunkPosUtils.packBlockPos derives
 * from the instance id, to the set of ids in that chunk, and by id to the instance itself. add and
 * remove update both maps together so they stay consistent. mapCodec saves each map as its own
 * field, and registerMap wraps this in a serializable data attachment that starts with two empty
 * maps.
 */
package tv.melsatra.xycraft.api.content.systems;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.utils.ChunkPosUtils;
import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.api.utils.Debug;

public record MachineInstanceMap<T extends IMultiBlockType.MachineInstance>(Long2ObjectOpenHashMap<LongArraySet> chunkToPosSet, Long2ObjectOpenHashMap<T> posToInstance) {
    /**
     * Both fields are required, so saved data missing either "position_map" or "instance_map"
     * fails to decode. The instance map decodes into a fresh Long2ObjectOpenHashMap, with errors
     * passed to Debug::error.
     */
    public static <T extends IMultiBlockType.MachineInstance> MapCodec<MachineInstanceMap<T>> mapCodec(MapCodec<T> instanceCodec) {
        return RecordCodecBuilder.mapCodec(builder -> builder.group(
                CodecUtils.Codecs.CHUNK_TO_POSITION
                        .fieldOf("position_map")
                        .forGetter(x -> x.chunkToPosSet),
                CodecUtils.tupleOf(Codec.LONG, instanceCodec.codec(), Long2ObjectOpenHashMap::new, Debug::error)
                        .fieldOf("instance_map")
                        .forGetter(x -> x.posToInstance)
        ).apply(builder, MachineInstanceMap::new));
    }

    public static <T extends IMultiBlockType.MachineInstance> Supplier<AttachmentType<MachineInstanceMap<T>>> registerMap(DeferredRegister<AttachmentType<?>> map, String name, MapCodec<T> instanceMapCodec) {
        // The default supplier makes new empty maps for each holder without saved data. The
        // attachment is registered as name plus "_instances", so "press" gives "press_instances".
        var builder = AttachmentType.<MachineInstanceMap<T>>builder(() -> new MachineInstanceMap<>(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>()))
                .serialize(mapCodec(instanceMapCodec));

        return map.register(name + "_instances", builder::build);
    }

    public void add(IMultiBlockType.MachineInstance instance) {
        var chunkId = ChunkPosUtils.packBlockPos(instance.id());
        // The first instance in a chunk creates that chunk's set. Later instances reuse it.
        LongArraySet positions = chunkToPosSet.computeIfAbsent(chunkId, l -> new LongArraySet());
        positions.add(instance.id());

        // Adding an id that is already present replaces its instance, and the id set ignores the
        // repeat.
        posToInstance.put(instance.id(), (T)instance);
    }

    public void remove(T instance) {
        this.remove(instance.id());
    }

    public void remove(long instanceId) {
        var chunkId = ChunkPosUtils.packBlockPos(instanceId);
        // computeIfPresent returns null when the chunk has no set. Returning the same set keeps it
        // in the map after the id is removed.
        var remainingPositions = chunkToPosSet.computeIfPresent(chunkId, (l, positions) -> {
            positions.remove(instanceId);
            return positions;
        });
        posToInstance.remove(instanceId);

        // The chunk key is dropped once its last id is gone, so empty sets do not pile up.
        // Removing an unknown id changes nothing else.
        if (remainingPositions == null || remainingPositions.isEmpty()) {
            chunkToPosSet.remove(chunkId);
        }
    }
}
