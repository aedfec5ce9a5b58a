/**
 * Makes every type use in this package non-null unless marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.core.content;

import org.jspecify.annotations.NullMarked;
