/*
 * A single-method factory that builds a PipeRoute for capability T from node positions, weighted
 * edges, a map from each position to its connected sides, and the capability itself.
 */
package tv.melsatra.xycraft.api.content.pipes;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

@FunctionalInterface
public interface IPipeRouteFactory<T> {
    PipeRoute<T> create(Set<Long> nodes, Set<EdgeData> edges, Long2ObjectOpenHashMap<ObjectArraySet<Direction>> connections, BlockCapability<T, Direction> capability);
}
