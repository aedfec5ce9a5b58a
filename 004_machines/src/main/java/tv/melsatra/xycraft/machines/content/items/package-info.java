/**
 * Under JSpecify, types in this package are non-null unless marked otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.items;

import org.jspecify.annotations.NullMarked;
