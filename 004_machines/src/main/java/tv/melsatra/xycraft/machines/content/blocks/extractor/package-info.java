/**
 * Makes every type in this package non-null unless marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.extractor;

import org.jspecify.annotations.NullMarked;
