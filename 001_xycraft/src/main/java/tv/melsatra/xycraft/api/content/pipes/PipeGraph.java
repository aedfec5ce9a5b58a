/*
 * The abstract base for a pipe network of one capability type, holding its identifier, its
 * PipeRoute and a validity flag. The constructor hooks the route so that it can mark the graph
 * invalid. preTick_internal rebuilds an invalid graph first, then marks it invalid again if the
 * route's inspector reports it disconnected, and only then runs the subclass preTick. Subclasses
 * supply rebuild, preTick and postTick, and may override the empty copy, cache-loading and packet
 * hooks.
 */
package tv.melsatra.xycraft.api.content.pipes;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class PipeGraph<TCapability, TGraph extends PipeGraph<TCapability, TGraph>> {

    /**
     * Gives subclass codecs the shared fields, id and the route under "graph", so each subclass
     * can extend this group with its own fields.
     */
    public static <TCapability, TGraph extends PipeGraph<TCapability, TGraph>> Products.P2<RecordCodecBuilder.Mu<TGraph>, UUID, PipeRoute<TCapability>> pipeGroup(RecordCodecBuilder.Instance<TGraph> inst, BlockCapability<TCapability, Direction> pipeCap) {
        return inst.group(
                UUIDUtil.CODEC.fieldOf("id").forGetter(PipeGraph::id),
                PipeRoute.codec(PipeRoute::new, pipeCap).fieldOf("graph").forGetter(PipeGraph::getRouteContainer)
        );
    }

    public PipeGraph(UUID uuid, PipeRoute<TCapability> pipeRoute) {
        _id = uuid;
        _route = pipeRoute;
        // Lets the route flag this graph invalid, which makes the next preTick_internal call
        // rebuild it.
        pipeRoute._invalidator = () -> setValid(false);
    }

    public void copyDataFrom(TGraph otherRoute) {}

    public abstract void rebuild(ServerLevel level);

    public void loadCaches(ServerLevel level) {}

    private final PipeRoute<TCapability> _route;

    public PipeRoute<TCapability> getRouteContainer() {return _route;}

    private final UUID _id;

    public UUID id() {return _id;}

    /**
     * Starts false, so a newly built or decoded graph is rebuilt on its first preTick_internal.
     */
    private boolean _isValid;

    public boolean isValid() {return _isValid;}

    public void setValid(boolean value) {_isValid = value;}

    void preTick_internal(ServerLevel level) {
        if (!isValid()) {rebuild(level);}
        if (!getRouteContainer().Inspector.isConnected()) {setValid(false);}
        preTick(level);
    }

    public abstract void preTick(ServerLevel level);

    public abstract void postTick(ServerLevel level);

    public boolean IsLoaded;

    public void sendFormGraphPacket(ServerLevel level, UUID graph, LongArraySet nodes, Set<EdgeData> edges) {}

    public void sendRemoveGraphPacket(ServerLevel level, ObjectArraySet<UUID> graphs) {}

    public void sendRemovePipePacket(ServerLevel level, long posId) {}
}
