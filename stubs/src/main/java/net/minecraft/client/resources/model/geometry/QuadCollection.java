// Stand-in for the host's QuadCollection: quads split into unculled ones and ones culled per face.
package net.minecraft.client.resources.model.geometry;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import org.jspecify.annotations.Nullable;

public class QuadCollection {
    public static final QuadCollection EMPTY = new QuadCollection(List.of(), Map.of());

    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) {
        this.unculled = unculled;
        this.culled = culled;
    }

    /** A null direction gives the quads no face culls. */
    public List<BakedQuad> getQuads(@Nullable Direction direction) {
        if (direction == null) return unculled;
        return culled.getOrDefault(direction, List.of());
    }

    /**
     * Builds a new mutable list on every call, unculled quads first and then each face's list; the
     * host returns one list fixed at build time.
     */
    public List<BakedQuad> getAll() {
        var all = new ArrayList<BakedQuad>(unculled);
        for (var list : culled.values()) all.addAll(list);
        return all;
    }

    @BakedQuad.MaterialFlags
    public int materialFlags() {
        int flags = 0;
        for (var quad : getAll()) flags |= quad.materialInfo().flags();
        return flags;
    }

    public static class Builder {
        private final ImmutableList.Builder<BakedQuad> unculled = ImmutableList.builder();
        private final Map<Direction, ImmutableList.Builder<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder() {
        }

        public Builder addCulledFace(Direction direction, BakedQuad quad) {
            culled.computeIfAbsent(direction, d -> ImmutableList.builder()).add(quad);
            return this;
        }

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public QuadCollection build() {
            var map = new EnumMap<Direction, List<BakedQuad>>(Direction.class);
            culled.forEach((d, b) -> map.put(d, b.build()));
            return new QuadCollection(unculled.build(), map);
        }
    }
}
