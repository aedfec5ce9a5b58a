/**
 * Root world package: type uses are non-null unless explicitly marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.world;

import org.jspecify.annotations.NullMarked;
