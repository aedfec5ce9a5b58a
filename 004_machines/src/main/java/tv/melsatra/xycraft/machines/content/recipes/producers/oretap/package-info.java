/**
 * Makes every type in the ore tap package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.oretap;

import org.jspecify.annotations.NullMarked;
