/**
 * Makes every type in the collector package non-null by default unless it is marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.collector;

import org.jspecify.annotations.NullMarked;
