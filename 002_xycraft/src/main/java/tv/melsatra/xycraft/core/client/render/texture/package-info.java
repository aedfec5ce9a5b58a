/**
 * Marks types in this package as non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.core.client.render.texture;

import org.jspecify.annotations.NullMarked;
