/**
 * Makes every type in this package non-null unless marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.engineering;

import org.jspecify.annotations.NullMarked;
