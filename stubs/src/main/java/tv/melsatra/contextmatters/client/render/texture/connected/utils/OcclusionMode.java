// Small replacement for the maker's contextmatters library: when a neighbour hides a connected face.
package tv.melsatra.contextmatters.client.render.texture.connected.utils;

public enum OcclusionMode {
    /** Hidden by solid neighbours and by the same block. */
    SOLID_OR_SELF,
    /** Never hidden. */
    NONE
}
