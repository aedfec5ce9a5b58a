/**
 * Makes types in this package non-null by default under JSpecify rules.
 */
@NullMarked
package tv.melsatra.xycraft.core.datagen.providers;

import org.jspecify.annotations.NullMarked;
