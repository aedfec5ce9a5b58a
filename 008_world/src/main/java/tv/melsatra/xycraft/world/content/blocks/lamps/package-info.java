/**
 * Makes every type in the lamp package non-null unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.world.content.blocks.lamps;

import org.jspecify.annotations.NullMarked;
