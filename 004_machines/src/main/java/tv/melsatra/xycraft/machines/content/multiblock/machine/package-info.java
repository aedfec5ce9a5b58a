/**
 * Marks every type in this package non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.multiblock.machine;

import org.jspecify.annotations.NullMarked;
