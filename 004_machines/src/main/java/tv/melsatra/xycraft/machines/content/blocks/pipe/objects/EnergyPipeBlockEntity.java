/*
 * Builds the energy pipe block and registers four capabilities on its block entity: energy, pipe
 * connection, wrench and an info readout sent to the player. Energy handlers are not per-pipe
 * storage. On each call they look up the level's pipe network graph that contains the pipe's
 * position and work on that graph's shared buffer groups, so handlers for pipes in one graph
 * compare equal. Insertion fills each group's acceptance allowance in turn under a transaction,
 * and extraction always yields nothing. Handlers exist only on a server level.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe.objects;

import com.google.common.primitives.Ints;

import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.energy.EmptyEnergyHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeGraphState;
import tv.melsatra.pipegraph.examples.BufferGroup;
import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;
import tv.melsatra.xycraft.api.capabilities.client.IInfoPresenter;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.MathUtils;
import tv.melsatra.xycraft.core.utils.StreamUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.blocks.pipe.BasicPipeConnectionLogic;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlock;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlockEntity;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesCapabilities;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class EnergyPipeBlockEntity extends PipeBlockEntity<EnergyHandler> {

    public EnergyPipeBlockEntity(BlockPos pos, BlockState state) {
        super(MachinesContent.Block.PipeEnergy.entity(), pos, state);
    }

    /**
     * The block uses stone hardness and copper sounds, and is wired to the adjacent energy cache,
     * the level network attachment and the extraction system.
     */
    public static PipeBlock<EnergyPipeGraph, EnergyHandler> block(BlockBehaviour.Properties properties) {
        return new PipeBlock<>(
                properties
                        .dynamicShape()
                        .noOcclusion()
                        .mapColor(MapColor.COLOR_ORANGE)
                        .strength(Blocks.STONE.defaultDestroyTime())
                        .sound(SoundType.COPPER),
                EnergyPipeBlockEntity::new,
                CoreAttachments.AdjacentEnergyCapabilityCache,
                MachinesAttachments.Level.EnergyPipeNetwork,
                MachinesAttachments.Systems.ENERGY_PIPE_EXTRACTION
        );
    }

    @SubscribeEvent
    private static void exposeCapabilities(RegisterCapabilitiesEvent event) {
        // Each side's energy capability is resolved by getHandler below.
        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                MachinesContent.Block.PipeEnergy.entity(),
                EnergyPipeBlockEntity::getHandler
        );

        event.registerBlockEntity(
                MachinesCapabilities.PipeConnection.BLOCK,
                MachinesContent.Block.PipeEnergy.entity(),
                (blockEntity, context) -> new BasicPipeConnectionLogic(Capabilities.Energy.BLOCK, blockEntity, 1000L)
        );

        event.registerBlockEntity(
                CoreCapabilities.WrenchBlock.BLOCK,
                MachinesContent.Block.PipeEnergy.entity(),
                (blockEntity, context) -> PipeBlock.handleWrench(blockEntity, (Void) context)
        );

        event.registerBlockEntity(
                IInfoPresenter.BLOCK,
                MachinesContent.Block.PipeEnergy.entity(),
                (object, context) -> player -> {
                    Level level = player.level();
                    BlockPos pos = object.getBlockPos();
                    if (level.isClientSide()) return;

                    PipeNetwork<EnergyPipeGraph, EnergyHandler> data = player.level().getData(MachinesAttachments.Level.EnergyPipeNetwork);
                    var graph = data.getPipeGraph(pos.asLong());
                    if (!(graph instanceof EnergyPipeGraph energyPipeGraph)) return;
                    // Uses the graph id's hash modulo 4 as the index given to fromArray, so one
                    // graph always shows one colour.
                    int color = MathUtils.fromArray(Mth.abs(graph.id().hashCode()) % 4, DyeColors.LightBlue, DyeColors.Lime, DyeColors.Yellow).getColor();

                    BufferGroup<EnergyHandler> buffer = graph.getBufferAt(pos.asLong());
                    // Stored counts only the buffer at this position, or zero if it has none; sum
                    // adds up every buffer in the graph.
                    long stored = (buffer != null) ? buffer.getTotalStored() : 0;
                    long sum = graph.getAllBuffers().stream().mapToLong(BufferGroup::getTotalStored).sum();

                    // Lists the distinct non-null external handlers cached for this position.
                    var connectedList = energyPipeGraph.getRouteContainer()
                            .PosToExternalCaches.get(pos.asLong())
                            .stream()
                            .map(PipeRoute.CacheWrapperContext::getCapability)
                            .filter(Objects::nonNull)
                            .distinct()
                            .toList();

                    // A null side yields the graph handler, so the "Simulated Demands" line shows
                    // the graph's total acceptance allowance.
                    EnergyHandler handler = level.getCapability(Capabilities.Energy.BLOCK, pos, null);
                    if (handler == null) return;

                    String output = "";
                    String sumText = "" + sum;
                    // Values of 10^18 or more print as Infinite. Attribution is stored as a
                    // whole-number percent of the sum: 250 of 1000 gives 25%.
                    if (sum > 0) { //Sanity check, reduces div by zero risk
                        if (sum >= 1000000000000000000L) {
                            sumText = "Infinite";
                        }
                        if (stored >= 1000000000000000000L) {
                            output += "\n    - Stored: Infinite";
                        } else {
                            output += "\n    - Stored: " + stored + " / " + sumText;
                            output += "\n    - Attribution: [" + ((stored * 100) / sum) + "%]";
                        }
                    }
                    output += "\n    - Connected Handlers: \n        " + StreamUtils.concatenateString(connectedList.stream().map(HandlerUtil::getPrintableName), "\n        ");
                    output += "\n    - Simulated Demands:  " + handler.getCapacityAsLong();

                    // The header shows the graph state, the first 13 characters of the id and the
                    // route graph's vertex count.
                    player.sendSystemMessage(Component.literal(
                                    "Graph: [" + graph.state() + "]" + graph.id().toString().substring(0, 13) + " : " + graph.getRouteContainer().RouteGraph.vertexSet().size() + " nodes")
                            .withColor(color)
                            .append(Component.literal(output))
                    );
                }
        );
    }

    @Override
    public Supplier<AttachmentType<CapabilitySidedCacheAttachment<EnergyHandler>>> getCapCache() {
        return CoreAttachments.AdjacentEnergyCapabilityCache;
    }

    /**
     * Off the server this returns null, and with no side it returns the graph handler. With a side
     * it asks this position's pipe connection: a closed side or Insert gives an empty handler,
     * None gives no capability, and Transfer or Extract give the graph handler.
     */
    private static @Nullable EnergyHandler getHandler(BlockEntity pipe, @Nullable Direction context) {
        if (pipe.getLevel() instanceof ServerLevel level) {
            if (context == null) {
                return new EnergyPipeGraphHandler(level, pipe); //No side, exposing handler for graph
            }

            var pipeCap = level.getCapability(IPipeConnection.BLOCK, pipe.getBlockPos(), null);

            if (pipeCap == null) return null;
            if (pipeCap.isClosed(context)) return EmptyEnergyHandler.INSTANCE;
            return switch (pipeCap.getLogic(context)) {
                case None -> null;
                case Insert -> EmptyEnergyHandler.INSTANCE;
                case Transfer, Extract -> new EnergyPipeGraphHandler(level, pipe);
            };
        }
        return null;
    }

    /**
     * Stores only the level and the pipe and looks the graph up again on every call, so it follows
     * the graph as the network changes. Equality and hash depend on the graph id, so handlers for
     * any two pipes in one graph compare equal.
     */
    private record EnergyPipeGraphHandler(ServerLevel level, BlockEntity pipe) implements EnergyHandler {

        @Override
        public int hashCode() {
            var posId = pipe.getBlockPos().asLong();
            var graph = level.getData(MachinesAttachments.Level.EnergyPipeNetwork).getPipeGraph(posId);
            // A pipe with no graph hashes to 0, which matches equals treating two graphless
            // handlers as equal.
            if (graph == null) return 0;
            return graph.id().hashCode();
        }

        /**
         * Zero when the graph is missing or not READY; otherwise the sum of the stored amounts of
         * the groups returned for this position.
         */
        public long getAmountAsLong() {
            var buffers = getPipeGroups();
            if (buffers == null) return 0;

            long sum = 0;
            for (var buffer : buffers) {
                var stored = buffer.getStored();
                sum += stored;
            }
            return sum;
        }

        @Override
        public long getCapacityAsLong() {
            var groups = getPipeGroups();
            if (groups == null) return 0;

            long sum = 0;
            for (BufferGroup<EnergyHandler> group : groups) {
                var acceptanceBuffer = group.getAcceptanceBuffer();
                sum += acceptanceBuffer;
            }
            return sum;
        }

        private @Nullable ObjectArraySet<BufferGroup<EnergyHandler>> getPipeGroups() {
            var posId = pipe.getBlockPos().asLong();
            var graph = level.getData(MachinesAttachments.Level.EnergyPipeNetwork).getPipeGraph(posId);
            if (graph == null) return null;
            if (graph.state() != PipeGraphState.READY) return null;
            // The allowances are computed under whichever transaction is currently open.
            return graph.initBufferAllowances(level, posId, Transaction.getCurrentOpenedTransaction());
        }

        @Override
        public int insert(int amount, TransactionContext transaction) {
            var graph = level.getData(MachinesAttachments.Level.EnergyPipeNetwork).getPipeGraph(pipe.getBlockPos());
            if (graph == null) return 0;
            if (graph.state() != PipeGraphState.READY) return 0;

            var buffers = graph.initBufferAllowances(level, pipe.getBlockPos().asLong(), transaction);

            // Fills groups in order until the amount is used up: offering 500 to allowances of 300
            // and 400 puts 300 in the first group and 200 in the second, returning 500. Offering
            // 500 to allowances of 100 and 0 returns 100.
            int inject = amount;
            for (var b : buffers) {
                if (inject == 0) break;
                if (b.AcceptanceBuffer == 0) continue;

                // Snapshots are taken before the fields change, so aborting the transaction
                // restores Stored and AcceptanceBuffer.
                b.Journal.updateSnapshots(transaction);
                b.AcceptanceJournal.updateSnapshots(transaction);

                // The minimum never exceeds inject, so the saturated cast always returns it
                // unchanged.
                int injected = Ints.saturatedCast(Math.min(inject, b.AcceptanceBuffer));
                inject -= injected;
                b.AcceptanceBuffer -= injected;
                b.Stored += injected;
            }

            return amount - inject;
        }

        public int extract(int maxExtract, TransactionContext transaction) {
            //Can't extract from a pipe
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof EnergyPipeGraphHandler otherHandler) {
                var posId = pipe.getBlockPos().asLong();
                var graph = level.getData(MachinesAttachments.Level.EnergyPipeNetwork).getPipeGraph(posId);
                var otherId = otherHandler.pipe().getBlockPos().asLong();
                var otherGraph = level.getData(MachinesAttachments.Level.EnergyPipeNetwork).getPipeGraph(otherId);
                // The same graph instance, including both being null, counts as equal.
                if (graph == otherGraph) {
                    return true;
                }
                if (graph == null || otherGraph == null) {
                    return false;
                }
                return graph.id().equals(otherGraph.id());
            }
            return false;
        }

    }
}
