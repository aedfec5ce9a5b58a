/**
 * Every type in this package is non-null unless marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.isolator;

import org.jspecify.annotations.NullMarked;
