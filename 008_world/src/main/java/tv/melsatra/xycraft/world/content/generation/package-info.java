/**
 * Types in this package are non-null unless marked otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.world.content.generation;

import org.jspecify.annotations.NullMarked;
