/*
 * Server half of the energy pipe debug tooltip: when a player holding the tablet looks at an
 * energy pipe, it finds that pipe's graph in the level's network attachment. It then writes the
 * graph id, pipe count, total buffered energy, and the handlers and demands at that position into
 * the tag that the client provider reads.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jade;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

import tv.melsatra.pipegraph.examples.BufferGroup;
import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.MathUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public enum EnergyPipeServerDataProvider implements IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override public void appendServerData(CompoundTag compoundTag, BlockAccessor blockAccessor) {
        var block = blockAccessor.getBlock();
        if (block != MachinesContent.Block.PipeEnergy.block()) return;
        
        var player = blockAccessor.getPlayer();
        // Data is sent only while the tablet is in either hand.
        if (!(player.getItemInHand(InteractionHand.MAIN_HAND).is(MachinesContent.Item.Tablet.item()) ||
              player.getItemInHand(InteractionHand.OFF_HAND).is(MachinesContent.Item.Tablet.item()))) 
            return;
        
        var level = blockAccessor.getLevel();
        var pos = blockAccessor.getPosition();
        
        PipeNetwork<EnergyPipeGraph, EnergyHandler> data = level.getData(MachinesAttachments.Level.EnergyPipeNetwork);
        // Graphs are looked up by the pipe's packed position.
        EnergyPipeGraph graph = data.getPipeGraph(pos.asLong());

        // graph is already typed EnergyPipeGraph, so this pattern only fails when the lookup
        // returned null.
        if (!(graph instanceof EnergyPipeGraph energyPipeGraph)) return;

        // This computed colour is not written to the tag.
        int color = MathUtils.fromArray(Mth.abs(graph.id().hashCode()) % 4, DyeColors.LightBlue, DyeColors.Lime, DyeColors.Yellow).getColor();

        var cache = energyPipeGraph.getRouteContainer().PosToExternalCaches.get(pos.asLong());
        // With no external caches at this position, nothing is written, and the client then shows
        // no tooltip lines.
        if (cache == null) return;

        // Only the first 13 characters of the id's string form are sent.
        compoundTag.putString("graph_id", graph.id().toString().substring(0, 13));
        // The vertex count of the route graph is reported as the pipe count.
        compoundTag.putInt("pipe_count", graph.getRouteContainer().RouteGraph.vertexSet().size());
        // Sums the stored amount of every buffer group in the graph.
        compoundTag.putLong("stored", graph.getAllBuffers().stream().mapToLong(BufferGroup::getStored).sum());
        // The list of class names of the non-null capabilities at this position, sent as the
        // list's string form, e.g. "[A, B]".
        compoundTag.putString("handlers", "" + cache.stream()
                                                     .map(PipeRoute.CacheWrapperContext::getCapability)
                                                     .filter(Objects::nonNull)
                                                     .map(v -> v.getClass().getSimpleName())
                                                     .toList());
        // The insertable amount of each non-null capability, listed in the same order as the
        // handlers.
        compoundTag.putString("demands", "" + cache.stream()
                                                    .map(PipeRoute.CacheWrapperContext::getCapability)
                                                    .filter(Objects::nonNull)
                                                    .map(HandlerUtil::getInsertableAmount)
                                                    .toList());
    }

    /**
     * Only delegates to the interface default, so behaviour matches not overriding.
     */
    @Override public boolean shouldRequestData(BlockAccessor accessor) {
        return IServerDataProvider.super.shouldRequestData(accessor);
    }
    

    /**
     * Uses the same uid as the client provider, pairing the two.
     */
    @Override public Identifier getUid() {
        return XyCraft.id("energy_pipe_debug");
    }
}
