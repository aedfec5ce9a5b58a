/**
 * Types in the content package default to non-null per JSpecify rules.
 */
@NullMarked
package tv.melsatra.xycraft.world.content;

import org.jspecify.annotations.NullMarked;
