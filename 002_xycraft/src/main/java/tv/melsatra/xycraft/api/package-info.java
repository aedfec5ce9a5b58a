/**
 * Makes type uses in this package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.api;

import org.jspecify.annotations.NullMarked;
