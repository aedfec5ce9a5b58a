/*
 * Holds one connection type per direction for a pipe block, saved under "connection_logic_map"
 * through MAP_CODEC and synced to clients through STREAM_CODEC together with model updates. New
 * holders start with all six directions set to None. The live map is shared through map() and the
 * second constructor, so writes through set or map() change the attachment's state directly.
 * Equality and hashing depend only on the map's contents.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Reference2ReferenceOpenHashMap;

import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;

public final class PipeConnectionAttachment {
    public static final MapCodec<PipeConnectionAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
        CodecUtils.tupleOf(
            Direction.CODEC,
            PipeConnectionType.CODEC,
            Reference2ReferenceOpenHashMap::new).fieldOf("connection_logic_map").forGetter(PipeConnectionAttachment::map)
    ).apply(builder, PipeConnectionAttachment::new));

    /**
     * Encodes the backing map field directly; decoding wraps a fresh map with the second
     * constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, PipeConnectionAttachment> STREAM_CODEC = ByteBufCodecs.map(
            Reference2ReferenceOpenHashMap::new,
            Direction.STREAM_CODEC,
            PipeConnectionType.STREAM_CODEC)
        .map(PipeConnectionAttachment::new, data -> data._connections);

    /**
     * Base attachment type: created with every side None, saved with MAP_CODEC, and synced with a
     * model refresh.
     */
    public static final AttachmentType.Builder<PipeConnectionAttachment> builder = AttachmentType.builder(PipeConnectionAttachment::new)
        .serialize(MAP_CODEC)
        .sync(StreamCodecUtils.syncWithModelUpdates(STREAM_CODEC));

    private final Reference2ReferenceOpenHashMap<Direction, PipeConnectionType> _connections;

    public PipeConnectionAttachment(final IAttachmentHolder holder) {
        // Direction.stream yields six distinct directions, so the merge function that keeps the
        // first value never actually runs.
        _connections = Direction.stream()
            .collect(Collectors.toMap(
                Function.identity(),
                (d) -> PipeConnectionType.None,
                ($, b) -> $,
                Reference2ReferenceOpenHashMap::new));
    }

    public PipeConnectionAttachment(final Reference2ReferenceOpenHashMap<Direction, PipeConnectionType> connections) {
        // The given map is stored as it is rather than copied; directions missing from it stay
        // missing.
        _connections = connections;
    }

    /**
     * Only writes the map entry; callers handle invalidation through sendPacket.
     */
    public void set(final Direction direction, final PipeConnectionType logic) {
        _connections.put(direction, logic);
    }

    /**
     * Only invalidates the capabilities at pos, and only when invalidate is true and a block
     * entity exists there; nothing is sent from here.
     */
    public void sendPacket(Level level, BlockPos pos, boolean invalidate) {
        var be = level.getBlockEntity(pos);
        if (be != null && invalidate) {
            level.invalidateCapabilities(pos);
        }
    }

    public PipeConnectionType getConnection(final Direction direction) {
        // Returns null for a direction absent from the map, which can happen with a map decoded
        // without that direction.
        return _connections.get(direction);
    }

    public Reference2ReferenceOpenHashMap<Direction, PipeConnectionType> map() {
        // Exposes the live map, not a copy; getModelData and the codecs read it directly.
        return _connections;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final var that = (PipeConnectionAttachment)obj;
        return Objects.equals(this._connections, that._connections);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_connections);
    }

    public String toString() {
        return "[%s]".formatted(_connections);
    }
}
