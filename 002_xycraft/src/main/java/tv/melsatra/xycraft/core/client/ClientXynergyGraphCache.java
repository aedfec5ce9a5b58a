/*
 * Keeps a client-side undirected graph of long ids, one instance per Level through the attachment
 * type built from Builder and read back by of. Vertices live in a map from id to VertexData, whose
 * Connections set lists neighbour ids, while a separate set stores each edge once as a pair with
 * the lower id first. addEdge and removeEdge update both the neighbour sets and the edge set, and
 * removeVertex also clears the removed id from each neighbour. getVertices returns the map's
 * values view and getEdges the set itself, so later changes show through both.
 */
package tv.melsatra.xycraft.core.client;

import it.unimi.dsi.fastutil.longs.Long2ReferenceMap;
import it.unimi.dsi.fastutil.longs.Long2ReferenceOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLongPair;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;
import it.unimi.dsi.fastutil.objects.ReferenceCollection;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public class ClientXynergyGraphCache {
    /**
     * The factory reaches the private constructor, so instances come only from this attachment
     * builder.
     */
    public static final AttachmentType.Builder<ClientXynergyGraphCache> Builder = AttachmentType.builder(ClientXynergyGraphCache::new);

    private ClientXynergyGraphCache() {
    }

    public static ClientXynergyGraphCache of(Level level) {
        return level.getData(CoreAttachments.XynergyClientCache);
    }

    private final Long2ReferenceMap<@Nullable VertexData> _vertices = new Long2ReferenceOpenHashMap<>();
    /**
     * Pairs are stored as (lower, higher), so edge 7-3 and edge 3-7 are the same entry; addEdge
     * and removeEdge normalize before touching this set.
     */
    private final ObjectSet<LongLongPair> _edges = new ObjectOpenHashSet<>();

    public boolean isEmpty() {
        return this._vertices.isEmpty();
    }

    public ReferenceCollection<@Nullable VertexData> getVertices() {
        return this._vertices.values();
    }

    public ObjectSet<LongLongPair> getEdges() {
        return this._edges;
    }

    /**
     * Get-or-create: an id already present returns the existing VertexData with its connections
     * intact.
     */
    public VertexData addVertex(long id) {
        VertexData vertex = this._vertices.get(id);
        if (vertex == null) {
            vertex = new VertexData(id);
            this._vertices.put(id, vertex);
        }
        return vertex;
    }

    /**
     * Works in two passes: the loop first removes id from each neighbour's Connections, then
     * removeIf drops the matching edges, and last the vertex itself goes. Neighbours left with no
     * connections stay in the map.
     */
    public void removeVertex(long id) {
        for (var it = this._edges.iterator(); it.hasNext(); ) {
            var edge = it.next();
            if (edge.rightLong() == id || edge.leftLong() == id) {
                var other = this._vertices.get(edge.rightLong() == id ? edge.leftLong() : edge.rightLong());
                // A neighbour missing from the map has nothing to unlink.
                if (other == null) continue;
                other.Connections.remove(id);
            }
        }
        this._edges.removeIf(edge -> edge.leftLong() == id || edge.rightLong() == id);
        this._vertices.remove(id);
    }

    /**
     * Both vertices are created if absent. Example: addEdge(7, 3) swaps to lower 3 and higher 7,
     * adds 7 to vertex 3's connections and 3 to vertex 7's, and stores the pair (3, 7); repeating
     * the call changes nothing since all three are sets. With id1 equal to id2 the vertex lists
     * itself as a neighbour.
     */
    public void addEdge(long id1, long id2) {
        var lower = id1;
        var higher = id2;
        if (lower > higher) {
            lower = id2;
            higher = id1;
        }
        var lowerVertex = this.addVertex(lower);
        lowerVertex.Connections.add(higher);
        var higherVertex = this.addVertex(higher);
        higherVertex.Connections.add(lower);
        this._edges.add(LongLongPair.of(lower, higher));
    }

    /**
     * Missing vertices or a missing pair are ignored; vertices stay in the map even when their
     * last connection is removed.
     */
    public void removeEdge(long id1, long id2) {
        var lower = id1;
        var higher = id2;
        if (lower > higher) {
            lower = id2;
            higher = id1;
        }
        var lowerVertex = this._vertices.get(lower);
        if (lowerVertex != null)
            lowerVertex.Connections.remove(higher);

        var higherVertex = this._vertices.get(higher);
        if (higherVertex != null)
            higherVertex.Connections.remove(lower);

        var pair = LongLongPair.of(lower, higher);
        this._edges.remove(pair);
    }

    public static class VertexData {
        public VertexData(long id) {
            this.Id = id;
        }

        public final long Id;
        public final LongSet Connections = new LongOpenHashSet();
    }
}
