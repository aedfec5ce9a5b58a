/*
 * Defines the fluid pipe block entity and wires its capabilities: the block factory hands
 * PipeBlock this constructor, the adjacent fluid capability cache, the level pipe network
 * attachment and the extraction system, and capability registration binds fluid, pipe-connection,
 * wrench and info-presenter capabilities to the fluid pipe entity type. Fluid access from a side
 * goes through getHandler, which answers only on the server with a non-null side, checks the
 * connection's closed state and the per-side mode map, and for Transfer or Extract sides returns a
 * single-slot handler backed by the pipe graph at this position. That handler looks the graph up
 * again on every call, and insert registers transaction snapshots before it changes the graph's
 * Filter or buffer amounts.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe.objects;

import com.google.common.primitives.Ints;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.EmptyResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeGraphState;
import tv.melsatra.pipegraph.examples.BufferGroup;
import tv.melsatra.xycraft.api.capabilities.client.IInfoPresenter;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.container.resources.NotifyingSnapshotJournal;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.MathUtils;
import tv.melsatra.xycraft.core.utils.handlers.ISingleResourceHandler;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.blocks.pipe.BasicPipeConnectionLogic;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlock;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlockEntity;
import tv.melsatra.xycraft.machines.content.multiblock.pipes.FluidPipeGraph;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesCapabilities;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class FluidPipeBlockEntity extends PipeBlockEntity<ResourceHandler<FluidResource>> {
    public FluidPipeBlockEntity(BlockPos pos, BlockState blockState) {
        // Uses the fluid pipe entity type registered in MachinesContent, the same type every
        // capability below is bound to.
        super(MachinesContent.Block.PipeFluid.entity(), pos, blockState);
    }

    public static PipeBlock<FluidPipeGraph, ResourceHandler<FluidResource>> block(BlockBehaviour.Properties properties) {
        // dynamicShape lets the block's shape vary by state, and noOcclusion stops it hiding
        // neighbouring faces; the cache attachment passed here is the same one getCapCache
        // returns.
        return new PipeBlock<>(
            properties.dynamicShape().noOcclusion(),
            FluidPipeBlockEntity::new,
            CoreAttachments.AdjacentFluidCapabilityCache,
            MachinesAttachments.Level.FluidPipeNetwork,
            MachinesAttachments.Systems.FLUID_PIPE_EXTRACTION
        );
    }

    /// Registers the capabilities of the [#block(Properties)] Pipe Entity
    /// @param event Event to register capabilities
    @SubscribeEvent
    private static void exposeCapabilities(RegisterCapabilitiesEvent event) {
        // Fluid lookups pass the queried side through to getHandler, which decides per side what
        // handler, if any, to expose.
        event.registerBlockEntity(
            Capabilities.Fluid.BLOCK,
            MachinesContent.Block.PipeFluid.entity(),
            (entity, context) -> getHandler(entity, context)
        );

        // A new BasicPipeConnectionLogic is built on each lookup and tied to the fluid block
        // capability; getHandler queries this capability to learn whether a side is closed.
        event.registerBlockEntity(
            MachinesCapabilities.PipeConnection.BLOCK,
            MachinesContent.Block.PipeFluid.entity(),
            (entity, unused) -> new BasicPipeConnectionLogic(Capabilities.Fluid.BLOCK, entity, 1000L)
        );

        event.registerBlockEntity(
            CoreCapabilities.WrenchBlock.BLOCK,
            MachinesContent.Block.PipeFluid.entity(),
            (entity, unused) -> PipeBlock.handleWrench(entity, unused)
        );

        // The presenter is a function of the player: on the server it sends a chat summary of the
        // pipe graph, on the client it reads the client-side graph cache.
        event.registerBlockEntity(
            IInfoPresenter.BLOCK,
            MachinesContent.Block.PipeFluid.entity(),
            (entity, unused) -> player -> {
                final var level = player.level();
                final var pos = entity.getBlockPos();

                if (!level.isClientSide()) {
                    // The level attachment maps packed block positions to pipe graphs; a position
                    // outside any graph gives null and no message.
                    final var data = player.level().getData(MachinesAttachments.Level.FluidPipeNetwork);
                    //noinspection DataFlowIssue
                    final var graph = data.getPipeGraph(pos.asLong());

                    if (graph != null) {
                        final var colorSeed = Mth.abs(graph.id().hashCode()) % 4;
                        final var badge = MathUtils.fromArray(colorSeed,
                            DyeColors.LightBlue, DyeColors.Lime, DyeColors.Yellow
                        ).getColor();

                        final var totalStored = graph.getAllBuffers()
                            .stream()
                            .mapToLong(BufferGroup::getStored)
                            .sum();

                        // The message shows the first 13 characters of the graph id, the route
                        // graph's vertex count as the pipe count, the filter's name, the amount
                        // stored in the buffer at this position and the total stored across all
                        // buffers.
                        player.sendSystemMessage(
                            Component.literal("SER: " + graph.id().toString().substring(0, 13) + " : " + graph.getRouteContainer().RouteGraph.vertexSet().size() + " pipes : ")
                                .withColor(badge)
                                .append(graph.Filter.getHoverName())
                                .append(" ")
                                .append(Component.literal(graph.getBufferAt(pos.asLong()).Stored + " / ")
                                    .append(Component.literal("" + graph.getAllBuffers()
                                        .stream()
                                        .mapToLong(BufferGroup::getStored)
                                        .sum()
                                    ))
                                )
                        );
                    }

                } else {
                    // The client cache is two maps: packed position to graph id, then graph id to
                    // cached data; a miss in either ends the lookup silently.
                    final var data = level.getData(MachinesAttachments.Client.FluidPipeClientCache);
                    //noinspection DataFlowIssue
                    final var id = data.PosToId.get(pos.asLong());

                    if (id == null) return;

                    final var graph = data.IdToData.get(id);

                    if (graph == null) return;

                    final var colorSeed = Mth.abs(id.hashCode()) % 4;
                    final var badge = MathUtils.fromArray(colorSeed,
                        DyeColors.LightBlue, DyeColors.Lime, DyeColors.Yellow
                    ).getColor();

                    final var buffer = data.IdToData.getOrDefault(id, ClientPipeGraphCacheAttachment.ClientBuffer.EMPTY);
                }
            }
        );
    }

    /**
     * Returns null on the client, for a null side, when no pipe connection capability is found,
     * when the mode map is absent, or for a side mapped to null or None; a closed side or an
     * Insert side gets the empty handler.
     */
    private static @Nullable ResourceHandler<FluidResource> getHandler(BlockEntity pipe, @Nullable Direction context) {
        if (pipe.getLevel() instanceof ServerLevel level && context != null) {
            final var data = pipe.getData(MachinesAttachments.Block.PipeConnectionData);
            final var pipeCap = level.getCapability(IPipeConnection.BLOCK, pipe.getBlockPos(), null);
            if (pipeCap == null) return null;

            // The closed check comes before the map check, so a closed side yields the empty
            // handler even when the mode map is missing.
            if (pipeCap.isClosed(context)) return EmptyResourceHandler.instance();
            if (data.map() == null) return null;

            return switch (data.map().get(context)) {
                case null -> null;
                case None -> null;
                // Single-slot handler; no graph is captured, so every method resolves the graph by
                // position again and follows the network as it changes.
                case Transfer, Extract -> new ISingleResourceHandler<>() {

                    @Override
                    public FluidResource getResource(int index) {
                        final var data = level.getData(MachinesAttachments.Level.FluidPipeNetwork);
                        final var graph = data.getPipeGraph(pipe.getBlockPos().asLong());
                        // An empty Filter means the graph has no fluid assigned yet, so the slot
                        // reports FluidResource.EMPTY.
                        if (graph != null && !graph.Filter.isEmpty()) {
                            return graph.Filter;
                        }

                        return FluidResource.EMPTY;
                    }

                    @Override
                    public long getAmountAsLong(int index) {
                        final var data = level.getData(MachinesAttachments.Level.FluidPipeNetwork);
                        final var graph = data.getPipeGraph(pipe.getBlockPos().asLong());
                        if (graph == null || graph.Filter.isEmpty()) return 0;

                        final var buffers = graph.initBufferAllowances(level, pipe.getBlockPos().asLong(), Transaction.getCurrentOpenedTransaction());

                        // The amount is the sum of Stored over the buffer groups that
                        // initBufferAllowances returns for this pipe's position.
                        return buffers.stream().mapToLong(BufferGroup::getStored).sum();
                    }

                    @Override
                    public long getCapacityAsLong(int index, FluidResource resource) {
                        final var data = level.getData(MachinesAttachments.Level.FluidPipeNetwork);
                        final var graph = data.getPipeGraph(pipe.getBlockPos().asLong());
                        if (graph == null || !resource.equals(graph.Filter)) return 0;

                        final var buffers = graph.initBufferAllowances(level, pipe.getBlockPos().asLong(), Transaction.getCurrentOpenedTransaction());

                        // Capacity is the sum of the remaining acceptance buffers, which insert
                        // decrements, so it shrinks as fluid is taken in.
                        return buffers.stream().mapToLong(BufferGroup::getAcceptanceBuffer).sum();
                    }

                    @Override
                    public boolean isValid(int index, FluidResource resource) {
                        final var data = level.getData(MachinesAttachments.Level.FluidPipeNetwork);
                        final var graph = data.getPipeGraph(pipe.getBlockPos().asLong());
                        if (graph == null) return false;

                        // An unassigned graph accepts any fluid; an assigned one accepts only its
                        // Filter.
                        return graph.Filter.isEmpty() || graph.Filter.equals(resource);
                    }

                    @Override
                    public int insert(FluidResource resource, int amount, TransactionContext transaction) {
                        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);

                        final var data = level.getData(MachinesAttachments.Level.FluidPipeNetwork);
                        final var graph = data.getPipeGraph(pipe.getBlockPos().asLong());
                        // Insertion happens only into a graph in the READY state.
                        if (graph == null || graph.state() != PipeGraphState.READY) return 0;

                        if (!graph.Filter.isEmpty() && !graph.Filter.equals(resource)) return 0;

                        var tempFilter = graph.Filter;
                        // An empty filter is claimed for the inserted fluid; the revert callback
                        // is registered before the assignment, so rolling back the transaction
                        // restores the old Filter.
                        if (graph.Filter.isEmpty()) {
                            NotifyingSnapshotJournal.revertWith(() -> graph.Filter = tempFilter).updateSnapshots(transaction);
                            graph.Filter = resource;
                        }

                        final var buffers = graph.initBufferAllowances(level, pipe.getBlockPos().asLong(), transaction);

                        // Buffers are filled in order: with amount 500 and acceptance buffers of
                        // 300 and 400, the first takes 300, the second 200, and 500 is returned
                        // with 0 and 200 acceptance left.
                        var inject = amount;
                        var hasStored = false;
                        for (final var b : buffers) {
                            if (inject == 0) break;
                            if (b.Stored > 0) {
                                hasStored = true;
                            }
                            // Full buffers are skipped but still counted in hasStored above, so
                            // their contents keep a newly claimed filter from being undone.
                            if (b.AcceptanceBuffer == 0) continue;
                            // Both journals snapshot before Stored and AcceptanceBuffer change,
                            // letting a transaction rollback undo the move.
                            b.Journal.updateSnapshots(transaction);
                            b.AcceptanceJournal.updateSnapshots(transaction);

                            // The minimum is at most inject, an int, so the saturated cast never
                            // actually clamps.
                            final var injected = Ints.saturatedCast(Math.min(inject, b.AcceptanceBuffer));
                            inject -= injected;
                            b.AcceptanceBuffer -= injected;

                            b.Stored += injected;
                            if (b.Stored > 0) {
                                hasStored = true;
                            }
                        }

                        final var result = amount - inject;
                        // If nothing was placed and no visited buffer holds fluid, the claimed
                        // filter is put back at once; with amount 0 the loop exits immediately and
                        // an empty filter stays empty.
                        if (result == 0 && !hasStored) {
                            graph.Filter = tempFilter;
                        }

                        return result;
                    }

                    @Override
                    public int extract(FluidResource resource, int amount, TransactionContext context) {
                        // Rejects an empty resource or a negative amount, as insert does.
                        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);

                        return 0;
                    }
                };
                // Sides set to Insert expose the empty handler.
                case Insert -> EmptyResourceHandler.instance();
            };
        }
        // Reached on a client level or when no side was given.
        return null;
    }

    /**
     * Returns the same adjacent fluid cache attachment that block() passes to PipeBlock.
     */
    @Override
    public Supplier<AttachmentType<CapabilitySidedCacheAttachment<ResourceHandler<FluidResource>>>> getCapCache() {
        return CoreAttachments.AdjacentFluidCapabilityCache;
    }
}
