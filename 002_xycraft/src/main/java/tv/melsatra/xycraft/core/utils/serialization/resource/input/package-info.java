/**
 * Makes every type in this package non-null by default under JSpecify unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import org.jspecify.annotations.NullMarked;
