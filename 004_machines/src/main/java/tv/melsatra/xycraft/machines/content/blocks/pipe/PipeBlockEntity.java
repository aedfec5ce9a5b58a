/*
 * Keeps a pipe's connection state consistent with its neighbours and packs it into an integer for
 * the block model. On removal it leaves its pipe graph, resets Transfer sides that adjacent pipes
 * point at it, and drops its position from the level's extraction map. Two caches track which
 * sides need work: one holds neighbour capabilities of type T, the other holds adjacent pipe
 * connections. Callers read isDirtyEstimate or getDirtySides and then pass those sides to
 * handleCleanup, which clears the flags and decides each side's connection type again.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.PipeGraphAPI;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.blocks.ICapabilityCleanupBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesCapabilities;

public abstract class PipeBlockEntity<T> extends XyBlockEntity implements ICapabilityCleanupBlockEntity, IPipeWeightProvider {
    /**
     * Model data key under which getModelData stores the packed value from makeModelKey.
     */
    public static final ModelProperty<Integer> ModelPropKey = new ModelProperty<>();

    public PipeBlockEntity(final BlockEntityType<?> blockEntityType, final BlockPos pos, final BlockState state) {
        super(blockEntityType, pos, state);
        needsModelRequest();
    }

    /**
     * Runs before the block is removed; it does nothing without a level or when the state no
     * longer holds a PipeBlock.
     */
    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level == null) { return; }
        if (!(getBlockState().getBlock() instanceof PipeBlock<?, ?> pipeBlock)) { return; }

        PipeGraphAPI.removePipe(level, pos.immutable(), pipeBlock.getPipeNetworkAttachment());
        var adjPipeLookup = getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
        // Each cached neighbour pipe keeps its own side facing this block; a Transfer side there
        // is reset to None, while Extract and Insert are left as they are.
        for (var direction : DirectionUtils.CACHED_VALUES) {
            var cap = adjPipeLookup.getCap(direction);
            if (cap == null) { continue; }
            var logic = cap.getLogic(direction.getOpposite());
            if (logic == PipeConnectionType.Transfer) {
                cap.setSide(direction.getOpposite(), PipeConnectionType.None);
            }
        }

        PipeGraphAPI.removePipe(level, pos.immutable(), pipeBlock.getPipeNetworkAttachment());

        // The extraction map is optional per pipe block; when present it is a level attachment of
        // positions, and this position is removed from it.
        if (pipeBlock.extractionMap != null) {
            var positions = level.getData(pipeBlock.extractionMap);
            positions.remove(pos);
        }
    }

    /**
     * Only acts on TagValueOutput: it builds the result tag and removes the pipe connection entry
     * from its "neoforge:attachments" compound, if that compound exists.
     */
    @Deprecated
    public void removeComponentsFromTag(ValueOutput output) {
        if (output instanceof TagValueOutput outputTag) {
            final var tag = outputTag.buildResult().get("neoforge:attachments");
            if (tag == null) {return;}
            tag.asCompound().ifPresent(compoundTag -> compoundTag.remove("xycraft_machines:pipe_connection_data"));
        }
    }

    /**
     * Packs each direction into two bits at offset ordinal*2, so six directions fill 12 bits and a
     * connection ordinal must stay within 0 to 3 to avoid spilling into the next direction. For
     * example, a connection with ordinal 1 on the direction with ordinal 2 gives 1 << 4 = 16. A
     * null connection leaves that direction's bits at 0.
     */
    public static int makeModelKey(IPipeKey connectionLookup) {
        int key = 0;
        for (var dir : DirectionUtils.CACHED_VALUES) {
            var con = connectionLookup.getKey(dir);
            if (con == null) {continue;}
            // Two bits per direction
            var directionOrdinal = dir.ordinal() * 2;
            var connectionOrdinal = con.ordinal();
            var encodedKey = connectionOrdinal << directionOrdinal;
            key |= encodedKey;
        }
        return key;
    }

    public net.neoforged.neoforge.model.data.ModelData getModelData() {
        return net.neoforged.neoforge.model.data.ModelData.EMPTY.derive().with(
            ModelPropKey,
            makeModelKey(getData(MachinesAttachments.Block.PipeConnectionData).map()::get)
        ).build();
    }

    /**
     * Subclasses supply the attachment that caches the neighbour capability of type T for each
     * side.
     */
    public abstract Supplier<AttachmentType<CapabilitySidedCacheAttachment<T>>> getCapCache();

    /**
     * Cheap check that only reads the two whole-entity dirty flags, without looking at individual
     * sides.
     */
    public boolean isDirtyEstimate() {
        var capData = getData(getCapCache());
        if (capData.IsDirty) {return true;}
        var pipeData = getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
        if (pipeData.IsDirty) {return true;}
        return false;
    }

    /**
     * Iterates only the directions present in the capability cache's side map, keeping a side if
     * either cache marks it dirty.
     */
    public Set<Direction> getDirtySides() {
        var capData = getData(getCapCache());
        var pipeData = getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
        return capData.DirtySides.reference2BooleanEntrySet().stream()
            .filter(entry -> entry.getBooleanValue() || pipeData.DirtySides.getBoolean(entry.getKey()))
            .map(Map.Entry::getKey)
            .collect(Collectors.toSet());
    }

    /**
     * Server only: each side is read from both caches so they are filled when the entity loads;
     * the returned values are discarded.
     */
    @Override public void onLoad() {
        super.onLoad();
        if (!(level instanceof ServerLevel)) {return;}
        for (var direction : DirectionUtils.CACHED_VALUES) {
            CapAccess.NEIGHBOR.general(this, direction, getCapCache());
            getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache).getCap(direction);
        }
    }

    /**
     * Re-decides the connection type of each given side and clears the matching dirty flags. It
     * only turns Transfer into None or None into Transfer, so a side set to Extract or Insert
     * keeps that value.
     */
    public void handleCleanup(BlockSystemTickState tickState, Set<Direction> sides) {
        if (!(getBlockState().getBlock() instanceof PipeBlock<?, ?> pipeBlock)) { return; }
        if (!(level instanceof ServerLevel serverLevel)) { return; }
        var pos = tickState.getPos();

        var data = getData(getCapCache());
        var lookup = getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
        // The whole-entity flags are cleared before the loop, so a side that is skipped still
        // counts as handled.
        data.IsDirty = false;
        lookup.IsDirty = false;
        // Starts from this pipe's own graph; each mergeable neighbour graph becomes the graph that
        // the next side is checked against.
        var lastGraph = PipeGraphAPI.getGraph(serverLevel, pos, pipeBlock.getPipeNetworkAttachment());
        for (var side : sides) {
            data.DirtySides.put(side, false);
            lookup.DirtySides.put(side, false);

            var otherPos = pos.relative(side);
            // The connection capability is read at this pipe's own position; if it is missing, the
            // side is skipped but its dirty flags are already cleared.
            final var pipeConnections = serverLevel.getCapability(MachinesCapabilities.PipeConnection.BLOCK, pos, null);
            if (pipeConnections == null) {continue;}
            var adjConnections = lookup.getCap(side);

            if (!pipeConnections.canConnect(side)) {
                pipeConnections.setSide(side, PipeConnectionType.None);
                continue;
            }

            var currentGraph = PipeGraphAPI.getGraph(serverLevel, otherPos, pipeBlock.getPipeNetworkAttachment());
            if (currentGraph != null) {
                // A neighbour graph that cannot merge with the current one leaves this side's
                // setting unchanged.
                if (!((PipeGraph) currentGraph).canMerge(lastGraph)) {
                    continue;
                }
                lastGraph = currentGraph;
            }

            T otherCap = data.getCap(side);

            // Neighbour is a pipe that cannot connect back or carries a different capability: a
            // Transfer link is dropped.
            if (adjConnections != null && (!adjConnections.canConnect(side.getOpposite()) || pipeConnections.cap() != adjConnections.cap())) {
                var logic = pipeConnections.getLogic(side);
                if (logic == PipeConnectionType.Transfer) {
                    pipeConnections.setSide(side, PipeConnectionType.None);
                }
            } else if (adjConnections == null && otherCap == null) {
                var logic = pipeConnections.getLogic(side);
                if (logic == PipeConnectionType.Transfer) {
                    pipeConnections.setSide(side, PipeConnectionType.None);
                }
            } else if (adjConnections != null) {
                if (pipeConnections.getLogic(side) == PipeConnectionType.None) {
                    pipeConnections.setSide(side, adjConnections.getLogic(side.getOpposite()) != PipeConnectionType.None ? PipeConnectionType.Transfer : PipeConnectionType.None);
                }
            } else {
                if (pipeConnections.getLogic(side) == PipeConnectionType.None) {
                    pipeConnections.setSide(side, PipeConnectionType.Transfer);
                }
            }
        }
    }

    /**
     * Lookup of a direction's connection type; null means no entry, and makeModelKey skips that
     * direction.
     */
    @FunctionalInterface
    public interface IPipeKey {
        @Nullable PipeConnectionType getKey(Direction direction);
    }
}
