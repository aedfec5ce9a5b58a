/**
 * Makes every type in this package non-null by default, so nullable values need explicit
 * annotation.
 */
@NullMarked
package tv.melsatra.xycraft.world.content.registries.block;

import org.jspecify.annotations.NullMarked;
