/**
 * Makes types in this package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import org.jspecify.annotations.NullMarked;
