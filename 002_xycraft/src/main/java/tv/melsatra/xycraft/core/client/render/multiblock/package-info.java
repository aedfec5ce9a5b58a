/**
 * Marks this package's types as non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.core.client.render.multiblock;

import org.jspecify.annotations.NullMarked;
