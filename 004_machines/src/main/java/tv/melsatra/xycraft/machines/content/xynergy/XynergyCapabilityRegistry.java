/*
 * Registers the power-network capabilities when the capability registration event fires: first the
 * per-level network implementation, then block nodes, then creative-cell item handlers. Lightning
 * rods of every copper stage, waxed or not, get a fixed-demand node plus client render data. Other
 * passive sources arrive as inter-mod messages, and the magma block is registered the same way
 * through a message sent to this mod's own id. The network implementation keeps no state of its
 * own: each call fetches the level's network data, and edge changes are broadcast to clients as
 * laser-edge packets.
 */
package tv.melsatra.xycraft.machines.content.xynergy;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.util.Arrays;
import java.util.OptionalLong;
import java.util.function.Supplier;
import java.util.function.ToLongBiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightningRodBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jgrapht.Graphs;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IXynergyNet;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.api.capabilities.client.IXynergyNodeClient;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.level.xynergy.XynergyGraphState;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreSystems;
import tv.melsatra.xycraft.core.network.CBXynergyLaserEdgePacket;
import tv.melsatra.xycraft.core.utils.MathUtils;
import tv.melsatra.xycraft.core.utils.handlers.InfiniteEnergyHandler;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public interface XynergyCapabilityRegistry {
    @SubscribeEvent
    static void registerCapabilities(RegisterCapabilitiesEvent event) {
        registerNet(event);
        registerBlocks(event);
        registerItems(event);
    }

    /**
     * Message key for passive sources. Each payload must be a supplier of a pair holding a block
     * and a function from level and position to that block's value. Payloads of any other shape
     * fail their casts and are logged and skipped below.
     */
    String REGISTER_XYNERGY_PASSIVE_IMC = "register_xynergy_passive";

    private static void registerBlocks(RegisterCapabilitiesEvent event) {
        event.setNonProxyable(CoreCapabilities.XynergyNode.BLOCK);
        // Lightning rod nodes report a constant -500, which the network sum counts as demand, and
        // allow at most four edges.
        event.registerBlock(CoreCapabilities.XynergyNode.BLOCK, (level, pos, state, blockEntity, context) ->
                new IXynergyNode() {
                    public long getValue() {
                        return -500;
                    }

                    @Override
                    public byte getEdgeLimit() {
                        return 4;
                    }

                    @Override
                    public boolean canConnectTo(IXynergyNode otherNode, BlockPos otherPosition, float distanceSquared, @Nullable Player player) {
                        // A squared-distance limit of 576 means at most 24 blocks apart.
                        // Twenty-four blocks along one axis gives exactly 576 and passes; 25 gives
                        // 625 and is refused.
                        if (distanceSquared > 576) {
                            if (player != null) player.sendOverlayMessage(Component.literal("Other node is too far away"));
                            return false;
                        }

                        var isAlongAxisOrDiagonal = MathUtils.isAlongAxisAndDiagonal(pos, otherPosition);
                        // The overlay message goes only to a player who made the attempt. Without
                        // a player the check fails silently, but it returns the same result.
                        if (!isAlongAxisOrDiagonal && player != null)
                            player.sendOverlayMessage(Component.literal("Lightning rods must be connected along an axis or diagonal"));
                        return isAlongAxisOrDiagonal;
                    }
                },
                net.minecraft.world.level.block.Blocks.LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.EXPOSED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WEATHERED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.OXIDIZED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_EXPOSED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_WEATHERED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_OXIDIZED_LIGHTNING_ROD
        );
        // Client-side data for the same eight rod blocks: a fixed ARGB color with full alpha, and
        // the point where a laser attaches to the rod.
        event.registerBlock(
                CoreCapabilities.XynergyNode.BLOCK_CLIENT,
                (level, pos, state, blockEntity, context) ->
                        new IXynergyNodeClient() {

                            @Override
                            public int getColor() {
                                return 0xFF22CC77;
                            }

                            // One offset per direction, indexed by its 3D data value: the vector
                            // (0, 0.625, 0) rotated by the turn that takes -Y onto that direction.
                            // For DOWN the turn is the identity, so the offset stays (0, 0.625,
                            // 0); for UP it is a half turn, giving (0, -0.625, 0). The array is
                            // static, so every client node instance shares it.
                            private static final Vector3f[] offsets = Util.make(
                                    new Vector3f[6],
                                    i -> Arrays.setAll(i, v -> {
                                        var offset = new Vector3f(0f, 0.625f, 0f);
                                        var dir = Direction.from3DDataValue(v);
                                        var normal = dir.getUnitVec3i();
                                        return offset.rotate(new Quaternionf().rotateTo(0, -1, 0, normal.getX(), normal.getY(), normal.getZ()));
                                    })
                            );

                            @Override
                            public Vector3f getConnectedNodeOffset(BlockPos otherNode) {
                                // Reads the rod's facing from the block state at call time and
                                // reverses it, so the offset runs along the rod's body. A rod
                                // facing UP uses DOWN, whose identity turn yields (0, 0.65, 0).
                                var dir = level.getBlockState(pos).getValue(LightningRodBlock.FACING).getOpposite();
                                var offset = new Vector3f(0f, 0.65f, 0f);
                                var normal = dir.getUnitVec3i();
                                // Rewrites the shared table entry at the 0.65 length, then returns
                                // a copy so callers can change the vector without touching the
                                // table.
                                offsets[dir.get3DDataValue()] = offset.rotate(new Quaternionf().rotateTo(0, -1, 0, normal.getX(), normal.getY(), normal.getZ()));
                                return new Vector3f(offsets[dir.get3DDataValue()]);

                            }
                        },
                net.minecraft.world.level.block.Blocks.LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.EXPOSED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WEATHERED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.OXIDIZED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_EXPOSED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_WEATHERED_LIGHTNING_ROD,
                net.minecraft.world.level.block.Blocks.WAXED_OXIDIZED_LIGHTNING_ROD
        );


        // Registers the magma block as a passive source worth a constant 2000 at any level and
        // position, using the same message path other mods use.
        InterModComms.sendTo(
                "xycraft_machines",
                REGISTER_XYNERGY_PASSIVE_IMC,
                () -> Pair.of(Blocks.MAGMA_BLOCK, (ToLongBiFunction<Level, BlockPos>) (o, o2) -> 2000)
        );

        // Reads back the queued messages under this key, so the magma entry above goes through the
        // loop below like any other sender's.
        var messages = InterModComms.getMessages(
                "xycraft_machines",
                id -> REGISTER_XYNERGY_PASSIVE_IMC.equals(id)
        ).toList();

        for (var imcRequest : messages) {
            try {
                //noinspection unchecked
                var pair = ((Supplier<Pair<Block, ToLongBiFunction<Level, BlockPos>>>) imcRequest.messageSupplier()).get();
                var resolver = pair.getSecond();
                event.registerBlock(
                        CoreCapabilities.XynergyNode.BLOCK,
                        (level, pos, state, blockEntity, context) ->
                                new IXynergyNode() {
                                    public long getValue() {
                                        // The resolver runs on every getValue call with the node's
                                        // own level and position, so a changing value is picked up
                                        // whenever values are read again.
                                        return resolver.applyAsLong(level, pos);
                                    }

                                    @Override
                                    public byte getEdgeLimit() {
                                        return 4;
                                    }
                                },
                        pair.getFirst()
                );
            } catch (Exception e) {
                // Malformed registration messages are logged and skipped
                LogUtils.getLogger().warn("Skipping malformed {} message from {}", REGISTER_XYNERGY_PASSIVE_IMC, imcRequest.senderModId(), e);
            }
        }
    }

    private static void registerItems(RegisterCapabilitiesEvent event) {
        // The creative cell answers both the mod's own handler capability and NeoForge's energy
        // capability with the same infinite handler.
        event.registerItem(CoreCapabilities.XynergyHandler.ITEM,
                (stack, access) -> InfiniteEnergyHandler.infinite(stack, access),
                MachinesContent.Item.CreativeCell.item()
        );
        event.registerItem(Capabilities.Energy.ITEM,
                (stack, access) -> InfiniteEnergyHandler.infinite(stack, access),
                MachinesContent.Item.CreativeCell.item()
        );
    }

    private static void registerNet(RegisterCapabilitiesEvent event) {
        // Installs a factory that builds the network view for a given level; the returned object
        // only wraps that level.
        XynergyNetAPI.setNet(level -> new IXynergyNet() {
            @Override
            public OptionalLong getEnergy(BlockPos pos, Polarity polarity) {
                var network = CoreSystems.Xynergy.get().getData(level).network();

                var graph = network.getGraph(pos);
                // Positions outside every graph give an empty result rather than zero.
                if (graph == null) return OptionalLong.empty();
                // Demand and supply come straight from the graph's power totals; Net is computed
                // by the power object.
                long value = switch (polarity) {
                    case Demand -> graph.Power.Demand;
                    case Supply -> graph.Power.Supply;
                    case Net -> graph.Power.getNet();
                };
                return OptionalLong.of(value);
            }

            @Override
            public boolean hasNode(BlockPos pos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();
                var posId = pos.asLong();
                var graph = network.getGraph(posId);
                if (graph == null) return false;
                // A graph found for the id that does not hold it as a vertex still counts as no
                // node.
                return graph.Graph.containsVertex(posId);
            }

            @Override
            public int getEdgeCount(BlockPos pos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();
                var posId = pos.asLong();
                var graph = network.getGraph(posId);
                if (graph == null) return 0;
                // Degree is the number of edges at the vertex; a position missing from its graph
                // counts as zero.
                return graph.Graph.containsVertex(posId)
                        ? graph.Graph.degreeOf(posId)
                        : 0;
            }

            @Override
            public boolean addEdge(BlockPos aPos, BlockPos bPos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();
                // Clients are told to draw the laser only when the network accepted the link. A
                // refused link sends nothing.
                if (network.connectNodes(level, null, aPos.asLong(), bPos.asLong())) {
                    XyCore.Network.broadcast(level, new CBXynergyLaserEdgePacket(aPos.asLong(), bPos.asLong(), true));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void removeEdge(BlockPos aPos, BlockPos bPos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();

                network.disconnectNodes(level, null, aPos.asLong(), bPos.asLong());
                // The removal packet goes out whether or not the edge existed, so clients drop any
                // laser they hold for the pair.
                XyCore.Network.broadcast(level, new CBXynergyLaserEdgePacket(aPos.asLong(), bPos.asLong(), false));
            }

            @Override
            public boolean remove(BlockPos pos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();
                var graph = network.getGraph(pos);
                if (graph == null) return false;
                // Neighbours are read and their lasers cleared before the node is removed, while
                // its edges are still in the graph.
                for (var to : Graphs.neighborSetOf(graph.Graph, pos.asLong())) {
                    XyCore.Network.broadcast(level, new CBXynergyLaserEdgePacket(pos.asLong(), to, false));
                }
                return network.removeNode(level, null, pos.asLong());
            }

            @Override
            public boolean areNodesConnected(BlockPos aPos, BlockPos bPos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();
                // Only the graph holding aPos is searched, so a bPos in another graph reports not
                // connected.
                var graph = network.getGraph(aPos);
                if (graph == null) return false;
                if (!graph.Graph.containsVertex(aPos.asLong())) return false;
                if (!graph.Graph.containsVertex(bPos.asLong())) return false;
                return Graphs.neighborSetOf(graph.Graph, aPos.asLong()).contains(bPos.asLong());
            }

            public void signalChange(BlockPos pos) {
                var network = CoreSystems.Xynergy.get().getData(level).network();
                var posId = pos.asLong();
                var graph = network.getGraph(posId);
                if (graph == null) return;

                // Marks the whole graph for rebuild and this node as dirty. Positions in no graph
                // are ignored.
                graph.State = XynergyGraphState.Rebuild;
                graph.dirtyNode(posId);
            }
        });
    }
}
