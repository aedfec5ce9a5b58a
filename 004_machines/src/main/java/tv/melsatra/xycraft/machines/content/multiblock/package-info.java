/**
 * Makes types in this package non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.multiblock;

import org.jspecify.annotations.NullMarked;
