/*
 * Client-bound message that adds or removes one position in the RainShieldVolumeCache of the
 * player's level: on the main thread, pos is added when added is true and removed when it is
 * false.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;

import tv.melsatra.xycraft.core.content.capabilities.volumes.RainShieldVolumeCache;
import tv.melsatra.xycraft.core.network.Packet;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;

public record CBRainShieldBlockPacket(BlockPos pos, boolean added) implements Packet.ClientBound {
    /**
     * The reader rebuilds the record from the fields in this order, pos first and then the flag,
     * so the order must match the record's constructor.
     */
    public static final BinarySerializer<CBRainShieldBlockPacket> SERDES = BinarySerializer.ofType(CBRainShieldBlockPacket::new, CBRainShieldBlockPacket::pos, Serializer.BLOCK_POS, CBRainShieldBlockPacket::added, Serializer.BOOLEAN);

    @Override public void handle(Packet.ClientBound.Context context) {
        context.enqueueMainThread(() -> {
            var level = context.player().m_9236_();
            if (added()) {
                RainShieldVolumeCache.of(level).add(level, pos());
            } else {
                RainShieldVolumeCache.of(level).remove(level, pos());
            }

        });
    }
}
