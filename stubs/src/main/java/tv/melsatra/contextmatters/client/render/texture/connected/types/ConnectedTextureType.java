// Small replacement for the maker's contextmatters library: a kind of connected-texture layout.
package tv.melsatra.contextmatters.client.render.texture.connected.types;

/** name identifies the layout in block-state metadata, e.g. "full" or "slab_bottom_y". */
public record ConnectedTextureType(String name) {
}
