/*
 * Checks that a player who starts watching a chunk is sent a laser edge packet in each direction
 * between two lightning rods bound with a stick. The test swaps the global NetworkHandler
 * transport for one that records only packets addressed to the watcher, posts a chunk-watch event,
 * and then clears the transport in a finally block so later tests do not keep recording. Only
 * CBXynergyLaserEdgePacket instances are compared, and they are compared as a set, so other
 * client-bound packets and the send order do not affect the result.
 */
package tv.melsatra.xycraft.machines.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.network.CBXynergyLaserEdgePacket;

/** A player who starts watching a chunk receives the laser edges of the xynergy nodes bound in it. */
class XynergyLaserEdgesTest {
    @Test
    void aChunkWatchSendsTheEdgesOfTwoBoundRods() {
        var level = Started.launcher().server.overworld();
        // Both rods fall in one chunk: 14016 / 16 = 876, and b at x 14020 is still inside chunk
        // 876, which spans x 14016 to 14031. The single LevelChunk posted below therefore covers
        // both nodes.
        var a = new BlockPos(14016, 64, 0);
        var b = a.east(4);
        // Flag 3 is Minecraft's block-update flag combined with the send-to-clients flag.
        level.setBlock(a, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        level.setBlock(b, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        var binder = Started.player(new ItemStack(Items.STICK)); // an actuator by the shipped item tag
        // Using the stick on a and then on b is the only step that links the rods. The expected
        // set below needs both the a-to-b edge and the b-to-a edge.
        Started.use(binder, a, Direction.UP);
        Started.use(binder, b, Direction.UP);

        var watcher = Started.player(ItemStack.EMPTY);
        var sent = new ArrayList<Packet.ClientBound>();
        NetworkHandler.setTransport(new NetworkHandler.Transport() {
            @Override public void toServer(NetworkHandler channel, Packet.ServerBound packet) { }
            // The identity check drops packets sent to the binder, so only what the watch event
            // sends to the watcher is counted.
            @Override public void toPlayer(NetworkHandler channel, ServerPlayer player, Packet.ClientBound packet) { if (player == watcher) sent.add(packet); }
            @Override public void toAll(NetworkHandler channel, Packet.ClientBound packet) { }
        });
        try {
            NeoForge.EVENT_BUS.post(new ChunkWatchEvent.Sent(watcher, new LevelChunk(level, new ChunkPos(a)), level));
        } finally {
            // The transport is static, so leaving the recording one installed would make it
            // capture packets in every later test.
            NetworkHandler.setTransport(null);
        }
        assertEquals(Set.of(new CBXynergyLaserEdgePacket(a.asLong(), b.asLong(), true), new CBXynergyLaserEdgePacket(b.asLong(), a.asLong(), true)),
                Set.copyOf(sent.stream().filter(p -> p instanceof CBXynergyLaserEdgePacket).toList()));
    }
}
