// Small replacement for the maker's pipegraph library: the buffer of one strongly connected group of pipes.
package tv.melsatra.pipegraph.examples;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import org.jgrapht.Graph;
import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.api.IPipeComponent;
import tv.melsatra.pipegraph.graph.PipeRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored is what the group holds; AcceptanceBuffer how much more it takes this tick. Anchor (a packed
 * pipe position) identifies the group across rebuilds; equality rests on it alone. Buffer components
 * (cells) placed in the group add their stored amount and their demand.
 */
public final class BufferGroup<TCap> {
    public static <T> Codec<BufferGroup<T>> codec() {
        return RecordCodecBuilder.create(inst -> inst.group(
                Codec.LONG.fieldOf("buffer").forGetter(BufferGroup::getAcceptanceBuffer),
                Codec.LONG.fieldOf("stored").forGetter(BufferGroup::getStored),
                Codec.LONG.fieldOf("anchor").forGetter(BufferGroup::getAnchor)
        ).apply(inst, BufferGroup::new));
    }

    public long AcceptanceBuffer;
    public long Stored;
    public long Anchor;
    /** Amount handed to receivers since the last pre-tick. */
    public long DistributedThisFrame;
    /** The pipes of this group (a vertex of the condensed graph); null until placed. */
    public Graph<Long, EdgeData> Group;
    /** Groups this one can send to, itself included. */
    public ObjectArraySet<BufferGroup<TCap>> PathableBuffers = new ObjectArraySet<>();
    /** Handlers this group's pipes may push into. */
    public ObjectArraySet<PipeRoute.CacheWrapperContext<TCap>> CacheFrame = new ObjectArraySet<>();
    /** Buffer components (cells) among the group's positions. */
    public final List<IPipeComponent.Buffer> Components = new ArrayList<>();

    public final SnapshotJournal<Long> Journal = new SnapshotJournal<>() {
        @Override protected Long createSnapshot() { return Stored; }

        @Override protected void revertToSnapshot(Long snapshot) { Stored = snapshot; }
    };
    public final SnapshotJournal<Long> AcceptanceJournal = new SnapshotJournal<>() {
        @Override protected Long createSnapshot() { return AcceptanceBuffer; }

        @Override protected void revertToSnapshot(Long snapshot) { AcceptanceBuffer = snapshot; }
    };

    public BufferGroup(long acceptanceBuffer, long stored, long anchor) {
        AcceptanceBuffer = acceptanceBuffer;
        Stored = stored;
        Anchor = anchor;
    }

    public long getAnchor() { return Anchor; }

    public long getStored() { return Stored; }

    public long getAcceptanceBuffer() { return AcceptanceBuffer; }

    /** Stored plus what the group's buffer components hold (saturating). */
    public long getTotalStored() {
        long total = Stored;
        for (var component : Components) total = saturatedAdd(total, component.getStored());
        return total;
    }

    /** Demand of the group's buffer components. */
    public long getComponentDemand() {
        long total = 0;
        for (var component : Components) total = saturatedAdd(total, component.getDemand());
        return total;
    }

    /**
     * Takes up to amount, first from Stored, then from the components' stock (which this group
     * cannot lower), and returns what was taken.
     */
    public long consume(long amount) {
        if (amount <= 0) return 0;
        long taken = Math.min(amount, getTotalStored());
        Stored -= Math.min(taken, Stored);
        DistributedThisFrame += taken;
        return taken;
    }

    static long saturatedAdd(long a, long b) {
        long r = a + b;
        return ((a ^ r) & (b ^ r)) < 0 ? Long.MAX_VALUE : r;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof BufferGroup<?> that && Anchor == that.Anchor;
    }

    @Override
    public int hashCode() { return Long.hashCode(Anchor); }

    @Override
    public String toString() {
        return "AcceptanceBuffer=%d, Stored=%d, Anchor=[%s]".formatted(AcceptanceBuffer, Stored, BlockPos.of(Anchor).toShortString());
    }
}
