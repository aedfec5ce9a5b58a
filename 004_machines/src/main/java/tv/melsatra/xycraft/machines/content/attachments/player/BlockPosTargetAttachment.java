/*
 * Holds an optional block position and a validity flag as a NeoForge data attachment. `BUILDER`
 * both saves the value with its holder and syncs it. `CACHE_BUILDER` only syncs, so its value is
 * not written to disk. The map codec and the stream codec both carry the position as an
 * `Optional`, so a null target round-trips as empty. `setPos` always marks the target valid.
 * `invalidate` clears only the flag and keeps the last position.
 */
package tv.melsatra.xycraft.machines.content.attachments.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

public class BlockPosTargetAttachment {
    /**
     * The position uses `optionalFieldOf`, so a null target is simply omitted and decodes back to
     * null.
     */
    private static final MapCodec<BlockPosTargetAttachment> MAP_CODEC =
            RecordCodecBuilder.mapCodec((instance) -> instance.group(BlockPos.CODEC.optionalFieldOf("pos").forGetter((data) -> Optional.ofNullable(data.getPos())), Codec.BOOL.fieldOf("valid").forGetter(BlockPosTargetAttachment::isValid)).apply(instance, BlockPosTargetAttachment::new));
    private static final StreamCodec<ByteBuf, BlockPosTargetAttachment> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.optional(BlockPos.STREAM_CODEC), data -> Optional.ofNullable(data.getPos()), ByteBufCodecs.BOOL, BlockPosTargetAttachment::isValid, BlockPosTargetAttachment::new);
    public static final AttachmentType.Builder<BlockPosTargetAttachment> BUILDER = AttachmentType
            .builder(BlockPosTargetAttachment::new)
            .serialize(MAP_CODEC)
            .sync(STREAM_CODEC);
    public static final AttachmentType.Builder<BlockPosTargetAttachment> CACHE_BUILDER = AttachmentType
            .builder(BlockPosTargetAttachment::new)
            .sync(STREAM_CODEC);

    private boolean isValid;
    private @Nullable BlockPos targetPos;

    /**
     * Factory entry point for both builders: there is no position and the target is not valid.
     */
    private BlockPosTargetAttachment(IAttachmentHolder holder) {
        this(Optional.empty(), false);
    }

    private BlockPosTargetAttachment(Optional<BlockPos> pos, boolean isValid) {
        this.targetPos = pos.orElse(null);
        this.isValid = isValid;
    }

    public @Nullable BlockPos getPos() {
        return targetPos;
    }

    /**
     * `immutable()` copies a mutable position so a caller reusing its `BlockPos` cannot move the
     * stored target. A null position is accepted and still marks the attachment valid.
     */
    public void setPos(@Nullable BlockPos pos) {
        if (pos != null) {
            pos = pos.immutable();
        }
        this.targetPos = pos;
        this.isValid = true;
    }

    /**
     * The stored position is left in place, so `getPos` can still return it after invalidation.
     */
    public void invalidate() {
        this.isValid = false;
    }

    public boolean isValid() {
        return isValid;
    }
}
