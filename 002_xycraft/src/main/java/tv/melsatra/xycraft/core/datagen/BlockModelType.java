/*
 * Block model kinds. Each constant carries one boolean flag.
 */
package tv.melsatra.xycraft.core.datagen;

public enum BlockModelType {
    Simple(false),
    Special(false),
    Connected(true),
    Cloud(false),
    ConnectedCloud(true),
    Pillar(false),
    PillarCloud(false),
    Lava(false),
    Water(false),
    Custom(false),
    Manual(false),
    Slab(false),
    SlabCloud(false),
    ConnectedSlab(true),
    ConnectedSlabCloud(true),
    Temp(false),
    Empty(false);

    /**
     * True only for Connected, ConnectedCloud, ConnectedSlab and ConnectedSlabCloud, and false for
     * every other constant.
     */
    public final boolean isConnected;

    BlockModelType(final boolean isConnected) {
        this.isConnected = isConnected;
    }
}
