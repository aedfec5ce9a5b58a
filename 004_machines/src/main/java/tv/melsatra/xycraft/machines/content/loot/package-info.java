/**
 * Types in this package are non-null unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.loot;

import org.jspecify.annotations.NullMarked;
