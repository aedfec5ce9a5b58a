/*
 * A client-bound packet that sets one stage's flag in the local player's stage attachment. It is
 * encoded with IStage's codec followed by a boolean.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.attachments.PlayerStageAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public record CBStageSyncPacket(IStage stage, boolean value) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBStageSyncPacket> streamCodec = StreamCodec.composite(
            IStage.STREAM_CODEC, CBStageSyncPacket::stage,
            ByteBufCodecs.BOOL, CBStageSyncPacket::value,
            CBStageSyncPacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            // The cast requires the attachment to be a PlayerStageAttachment. put replaces any
            // earlier entry for the stage, so resending the same packet has no further effect.
            var data = (PlayerStageAttachment) context.player().getData(CoreAttachments.PlayerStageData);
            data.stages().put(stage, value);
        });
    }
}
