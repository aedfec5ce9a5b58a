/*
 * Client-bound counterpart of CBTankFormPacket: it carries a single block position and, on the
 * main thread, asks the level's ClientTankCache to remove the tank at that position, leaving it to
 * the cache to decide which tank the position matches.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;

import tv.melsatra.xycraft.core.network.Packet;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankCache;

public record CBTankUnformPacket(BlockPos pos) implements Packet.ClientBound {
    public static final BinarySerializer<CBTankUnformPacket> SERDES = BinarySerializer.ofType(CBTankUnformPacket::new, CBTankUnformPacket::pos, Serializer.BLOCK_POS);

    @Override public void handle(Context ctx) {
        ctx.enqueueMainThread(() -> {
            var level = ctx.player().m_9236_();
            ClientTankCache.of(level).remove(pos);
        });
    }
}
