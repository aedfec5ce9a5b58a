/**
 * Marks the package's types as non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.core.content.blocks.properties;

import org.jspecify.annotations.NullMarked;
