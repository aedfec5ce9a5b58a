// Small replacement for the maker's contextmatters library: the connected-texture layouts.
package tv.melsatra.contextmatters.client.render.texture.connected.types;

import net.minecraft.core.Direction;

import java.util.Locale;

public final class ConnectedTextureTypes {
    private ConnectedTextureTypes() {}

    /** All six faces connect to neighbours on their four edges. */
    public static final ConnectedTextureType FULL = new ConnectedTextureType("full");

    public static final class Slab {
        private Slab() {}

        public static ConnectedTextureType bottomFrom(Direction.Axis axis) { return of("bottom", axis); }

        public static ConnectedTextureType topFrom(Direction.Axis axis) { return of("top", axis); }

        public static ConnectedTextureType doubleFrom(Direction.Axis axis) { return of("double", axis); }

        private static ConnectedTextureType of(String half, Direction.Axis axis) {
            return new ConnectedTextureType("slab_" + half + "_" + axis.name().toLowerCase(Locale.ROOT));
        }
    }

    /** Pillars that connect along their facing. */
    public static final class SidedPillar {
        private SidedPillar() {}

        public static final ConnectedTextureType UP = of(Direction.UP);
        public static final ConnectedTextureType DOWN = of(Direction.DOWN);
        public static final ConnectedTextureType NORTH = of(Direction.NORTH);
        public static final ConnectedTextureType SOUTH = of(Direction.SOUTH);
        public static final ConnectedTextureType EAST = of(Direction.EAST);
        public static final ConnectedTextureType WEST = of(Direction.WEST);

        private static ConnectedTextureType of(Direction direction) {
            return new ConnectedTextureType("sided_pillar_" + direction.name().toLowerCase(Locale.ROOT));
        }
    }
}
