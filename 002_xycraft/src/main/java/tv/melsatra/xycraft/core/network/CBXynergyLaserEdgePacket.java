/*
 * A client-bound packet that adds or removes one edge, between two nodes named by longs, in the
 * client-side graph cache.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.client.ClientXynergyGraphCache;

public record CBXynergyLaserEdgePacket(long node1, long node2, boolean connected) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBXynergyLaserEdgePacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.LONG, CBXynergyLaserEdgePacket::node1,
            ByteBufCodecs.LONG, CBXynergyLaserEdgePacket::node2,
            ByteBufCodecs.BOOL, CBXynergyLaserEdgePacket::connected,
            CBXynergyLaserEdgePacket::new
    );

    @Override
    public void handle(Packet.ClientBound.Context context) {
        context.enqueueMainThread(() -> {
            Level level = context.player().level();
            // The cache is looked up for the player's level at handling time, so the edge lands in
            // whichever level the player is in when the task runs.
            ClientXynergyGraphCache graph = ClientXynergyGraphCache.of(level);
            // With connected true the edge node1–node2 is added; with false it is removed.
            if (connected) {
                graph.addEdge(node1, node2);
            } else {
                graph.removeEdge(node1, node2);
            }
        });
    }
}
