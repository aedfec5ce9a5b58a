/*
 * Holds per-group state for a pipe graph: an acceptance buffer amount, a stored amount and an
 * anchor position packed as a long. The codec persists only these three values, and copy carries
 * only these three. The jgrapht subgraph, the pathable buffers and the capability cache frame
 * exist only at runtime and start null or empty. Equality and hashing use the anchor alone.
 */
package tv.melsatra.xycraft.api.content.pipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

import org.jgrapht.Graph;

public final class PipeGroup<TCap> {
    public long AcceptanceBuffer;
    public long Stored;
    public long Anchor;
    public Graph<Long, EdgeData> Group;

    public static <T> Codec<PipeGroup<T>> codec() {
        return RecordCodecBuilder.create(instance -> instance.group(
                Codec.LONG.fieldOf("buffer").forGetter(PipeGroup::getAcceptanceBuffer),
                Codec.LONG.fieldOf("stored").forGetter(PipeGroup::getStored),
                Codec.LONG.fieldOf("anchor").forGetter(PipeGroup::getAnchor)
        ).apply(instance, PipeGroup::new));
    }

    public ObjectArraySet<PipeGroup<TCap>> PathableBuffers = new ObjectArraySet<>();
    public ObjectArraySet<BlockCapabilityCache<TCap, Direction>> CacheFrame = new ObjectArraySet<>();

    public PipeGroup(long acceptanceBuffer, long stored, long anchor) {
        AcceptanceBuffer = acceptanceBuffer;
        Stored = stored;
        setAnchor(anchor);
    }

    /**
     * Group, PathableBuffers and CacheFrame are not copied, so the copy gets a null Group and
     * fresh empty sets.
     */
    public PipeGroup<TCap> copy() {
        return new PipeGroup<>(AcceptanceBuffer, Stored, getAnchor());
    }

    public long getAnchor() {
        return Anchor;
    }

    public long getStored() {
        return Stored;
    }

    public long getAcceptanceBuffer() {
        return AcceptanceBuffer;
    }

    public void setAnchor(long anchor) {Anchor = anchor;}

    /**
     * Two groups with the same anchor are equal even when their amounts differ, so sets such as
     * PathableBuffers keep at most one group per anchor.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PipeGroup<?> that = (PipeGroup<?>) o;
        return Anchor == that.Anchor;
    }

    @Override
    public int hashCode() {return Long.hashCode(Anchor);}

    @Override
    public String toString() {return "AcceptanceBuffer=%d, Stored=%d, Anchor=[%s]".formatted(AcceptanceBuffer, Stored, BlockPos.of(Anchor).toShortString());}
}
