/*
 * Keeps a reference to a player as an attachment. The player's entity id is what the codecs save
 * and sync, and that id is turned back into a Player for a given level when needed. setPlayer
 * updates both the cached player and the id. getPlayer reuses the cached player until it becomes
 * stale, then looks up the id again.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

public class BalloonStakeAttachment {
    public static final MapCodec<BalloonStakeAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.INT.fieldOf("id").forGetter(BalloonStakeAttachment::id)
    ).apply(builder, BalloonStakeAttachment::new));

    /**
     * Sync writes only the id, so the receiving side starts with no cached player and resolves it
     * through getPlayer.
     */
    private static final StreamCodec<ByteBuf, BalloonStakeAttachment> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.INT, BalloonStakeAttachment::id, BalloonStakeAttachment::new);

    public static final AttachmentType.Builder<BalloonStakeAttachment> BUILDER = AttachmentType
            .builder(BalloonStakeAttachment::new)
            .sync(STREAM_CODEC);

    private @Nullable Player _targetPlayer;
    private int _id;

    /**
     * Default instance made by the attachment type; _id keeps Java's default of 0 here, unlike the
     * -1 stored by setPlayer(null).
     */
    private BalloonStakeAttachment(IAttachmentHolder holder) {
        _targetPlayer = null;
    }

    private BalloonStakeAttachment(int id) {
        _id = id;
    }

    public @Nullable Player getPlayer(Level level) {
        // A resolved player is cached. While unresolved, removed or in another level, every call retries the lookup by id.
        if (_targetPlayer == null || _targetPlayer.isRemoved() || _targetPlayer.level() != level) {
            // An entity with that id that is not a player yields null, not a wrongly typed result.
            _targetPlayer = level.getEntity(_id) instanceof Player player ? player : null;
        }
        return _targetPlayer;
    }

    public void setPlayer(@Nullable Player player) {
        _targetPlayer = player;
        // Clearing the player also resets the id, so the codecs no longer carry the previous
        // player's id.
        if (player == null) {
            _id = -1;
        } else {
            _id = player.getId();
        }
    }

    /**
     * Private getter that only the two codecs use to read the id.
     */
    private int id() {
        return _id;
    }
}
