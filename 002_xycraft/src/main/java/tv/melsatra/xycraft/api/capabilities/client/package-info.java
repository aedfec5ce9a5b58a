/**
 * Makes every type in this package non-null unless marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.api.capabilities.client;

import org.jspecify.annotations.NullMarked;
