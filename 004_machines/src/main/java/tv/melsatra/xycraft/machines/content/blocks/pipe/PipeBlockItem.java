/*
 * Places a pipe block and then sets its starting connection type on each side, for fluid or energy
 * pipes according to the factory used. With the modifier key held, the clicked face connects when
 * compatible and the other sides connect only to same-capability pipes whose facing side is
 * Extract or Insert. Without it, every side that has a compatible pipe or a capability gets
 * Transfer. In both modes a graph tracked from side to side stops the new pipe from linking pipe
 * graphs that report they cannot merge. Connection changes happen only on the server, after a
 * successful placement.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.PipeGraphAPI;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilityCacheAttachment;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.machines.MachinesFeatures;
import tv.melsatra.xycraft.machines.content.multiblock.pipes.FluidPipeGraph;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class PipeBlockItem<TGraph extends PipeGraph<T, TGraph>,T> extends XyBlockItem {
    /**
     * Binds the fluid block capability and the level's fluid pipe network attachment.
     */
    public static PipeBlockItem<FluidPipeGraph, ResourceHandler<FluidResource>> fluid(final Block block, final Item.Properties itemProp) {
        return new PipeBlockItem<>(block,
            itemProp,
            Capabilities.Fluid.BLOCK,
            MachinesAttachments.Level.FluidPipeNetwork);
    }

    /**
     * Binds the energy block capability and the level's energy pipe network attachment.
     */
    public static PipeBlockItem<EnergyPipeGraph, EnergyHandler> energy(final Block block, final Item.Properties itemProp) {
        return new PipeBlockItem<>(block,
            itemProp,
            Capabilities.Energy.BLOCK,
            MachinesAttachments.Level.EnergyPipeNetwork);
    }


    /**
     * Capability looked up on neighbours that are not pipes, to decide whether a side has
     * something to connect to.
     */
    private final BlockCapability<T,Direction> _cap;
    /**
     * Level attachment that holds the pipe graphs, used to find the graph at a neighbouring
     * position.
     */
    private final Supplier<AttachmentType<PipeNetwork<TGraph, T>>> _pipeNetwork;

    public PipeBlockItem(final Block block,
                         final Item.Properties itemProps,
                         final BlockCapability<T, Direction> cap,
                         final Supplier<AttachmentType<PipeNetwork<TGraph, T>>> pipeNetwork) {
        // Marks the item as requiring the Logistics feature flag, so it is available only when
        // that feature is enabled.
        super(block, itemProps.requiredFeatures(MachinesFeatures.Logistics));
        _cap = cap;
        _pipeNetwork = pipeNetwork;
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // Connection setup runs only if the base placement succeeded; later early returns still
        // report true, because the block is already placed.
        var wasPlaced = super.placeBlock(context, state);
        if (!wasPlaced) {return false;}
        var levelObj = context.getLevel();
        var pos = context.getClickedPos();
        // The clicked face points away from the block that was clicked, so its opposite points
        // from the new pipe back toward that block.
        final var clickedDirection = context.getClickedFace().getOpposite();

        if (!(levelObj instanceof ServerLevel level)) { return true; }
        var blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) { return true; }

        var pipeConnections = level.getCapability(IPipeConnection.BLOCK, pos, null);
        final var lookup = blockEntity.getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
        var clickedConnections = level.getCapability(IPipeConnection.BLOCK, pos.relative(clickedDirection), null);
        if (pipeConnections == null) { return true; }

        // Modifier mode: the clicked face is handled on its own, and the other sides are only
        // linked to adjacent pipes that push or pull toward this one.
        if (ModifierKey.of(context.getPlayer())) {
            clickedSideWithModifier(level, clickedDirection, pos, pipeConnections, lookup.getCap(clickedDirection), pos.relative(clickedDirection));

            // Graph of the clicked neighbour; it becomes the reference for merge checks on the
            // other sides.
            var lastGraph = PipeGraphAPI.getGraph(level, pos.relative(clickedDirection), _pipeNetwork);
            for (final var side : DirectionUtils.CACHED_VALUES) {
                final var otherPos = pos.relative(side);
                final var adjConnections = lookup.getCap(side);

                if (side == clickedDirection) { continue; }
                if (adjConnections != null && adjConnections.cap() == pipeConnections.cap()) {
                    if (pipeConnections.canConnect(side)) {
                        var currentGraph = PipeGraphAPI.getGraph(level, otherPos, _pipeNetwork);
                        if (currentGraph != null) {
                            if (!currentGraph.canMerge(lastGraph)) {
                                pipeConnections.setSide(side, PipeConnectionType.None);
                                continue;
                            }

                            lastGraph = currentGraph;
                        }
                        // A neighbour that extracts or inserts through this face gets a Transfer
                        // link back, while a neighbour showing None or Transfer gets None. For
                        // example, a neighbour set to Extract makes this side Transfer.
                        var logic = switch (adjConnections.getLogic(side.getOpposite())) {
                            case Extract, Insert -> PipeConnectionType.Transfer;
                            case None, Transfer -> PipeConnectionType.None;
                        };
                        pipeConnections.setSide(side, logic);
                    } else {
                        pipeConnections.setSide(side, PipeConnectionType.None);
                    }
                } else {
                    // Sides with a non-pipe capability, a different capability type or no pipe at
                    // all are set to None in this mode.
                    pipeConnections.setSide(side, PipeConnectionType.None);
                }
            }

        } else {

            // Start on the clicked face, tracking the graph found behind it
            var lastGraph = PipeGraphAPI.getGraph(level, pos.relative(clickedDirection), _pipeNetwork);
            // The clicked face is handled first so its graph wins any merge conflict with the
            // other sides.
            lastGraph = handleClickedFace(level, clickedDirection, pos, lookup, pipeConnections, lastGraph);

            for (final var side : DirectionUtils.CACHED_VALUES) {
                if (side == clickedDirection) { continue; }

                // Each side passes on the possibly updated graph, so the order of CACHED_VALUES
                // decides which graph later sides must merge with.
                lastGraph = handleClickedFace(level, side, pos, lookup, pipeConnections, lastGraph);
            }
        }
        return true;
    }

    /**
     * Sets one side to Transfer if a link is possible and returns the graph that later sides must
     * be checked against. Early returns leave the side at whatever it already holds. Only an
     * unmergeable neighbour graph explicitly writes None.
     */
    private TGraph handleClickedFace(ServerLevel level, Direction side, BlockPos pos, CapabilityCacheAttachment<IPipeConnection> lookup, IPipeConnection pipeConnections, TGraph lastGraph) {
        final var otherPos = pos.relative(side);
        final var adjConnections = lookup.getCap(side);

        // The block can't physically connect in this direction
        if (!pipeConnections.canConnect(side)) {return lastGraph;}

        // The pipe can connect, but the adjacent can't
        if (adjConnections != null && (!adjConnections.canConnect(side.getOpposite()) || pipeConnections.cap() != adjConnections.cap())) {
            return lastGraph;
        }

        // There is nothing/no pipe and the cap doesn't exist
        if (adjConnections == null && level.getCapability(_cap, otherPos, side.getOpposite()) == null) {
            return lastGraph;
        }

        // If it's a pipe, ensure that its graph isn't mergable, that's when we would set this to none
        var currentGraph = PipeGraphAPI.getGraph(level, otherPos, _pipeNetwork);
        var canMerge = true;
        if (currentGraph != null) {
            canMerge = currentGraph.canMerge(lastGraph);
            if (!canMerge) {
                pipeConnections.setSide(side, PipeConnectionType.None);
                return lastGraph;
            } else {
                lastGraph = currentGraph;
            }
        }

        // All is good, we can connect to this.
        pipeConnections.setSide(side, PipeConnectionType.Transfer);

        // If it's a pipe (adjConnections != null) and its side is set to NONE
        // Add a transfer connection to say - pipes can talk to me! I want this data!
        if (adjConnections != null) {
            // A neighbour pipe facing back with None is switched to Transfer so both ends agree on
            // the link.
            var adjLogic = adjConnections.getLogic(side.getOpposite());
            if (adjLogic == PipeConnectionType.None) {
                adjConnections.setSide(side.getOpposite(), PipeConnectionType.Transfer);
            }
        }
        return lastGraph;
    }

    /**
     * Applies canConnect to the clicked side only and writes the result, None included. When the
     * result is Transfer and the neighbour pipe faces back with None, that neighbour side is set
     * to Transfer too and the neighbour gets a block update. Flags 3 notify neighbours and
     * clients; 512 is the update recursion limit.
     */
    private void clickedSideWithModifier(ServerLevel level, Direction side, BlockPos pos, IPipeConnection pipeConnections, IPipeConnection adjConnections, BlockPos otherPos) {
        final var logic = canConnect(level, pos, pipeConnections, adjConnections, side);

        pipeConnections.setSide(side, logic);
        if (logic == PipeConnectionType.Transfer && adjConnections != null) {
            var oppositeDirection = side.getOpposite();
            var otherConnectionLogic = adjConnections.getLogic(oppositeDirection);
            // A neighbour that already has a non-None setting on this face is left as it is and
            // gets no block update.
            if (otherConnectionLogic != PipeConnectionType.None) { return; }
            adjConnections.setSide(oppositeDirection, PipeConnectionType.Transfer);
            var otherState = level.getBlockState(otherPos);
            level.sendBlockUpdated(otherPos, otherState, otherState, 3);
            level.markAndNotifyBlock(otherPos, level.getChunkAt(otherPos), otherState, otherState, 3, 512);
        }
    }

    /**
     * Returns Transfer when this side can connect and the neighbour either is a pipe that can
     * connect back with the same capability, or is not a pipe but exposes _cap on its facing side;
     * otherwise returns None.
     */
    private PipeConnectionType canConnect(Level level, BlockPos pos, IPipeConnection pipeConnections, IPipeConnection adjConnections, Direction side) {
        var canConnect = pipeConnections.canConnect(side);
        if (canConnect) {
            if (adjConnections == null) {
                canConnect = level.getCapability(_cap, pos.relative(side), side.getOpposite()) != null;
            } else {
                canConnect = adjConnections.canConnect(side.getOpposite()) && adjConnections.cap() == pipeConnections.cap();
            }
        }
        return canConnect ? PipeConnectionType.Transfer : PipeConnectionType.None;
    }
}
