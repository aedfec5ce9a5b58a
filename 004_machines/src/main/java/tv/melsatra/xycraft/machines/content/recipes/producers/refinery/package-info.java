/**
 * Makes every type in the refinery package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.refinery;

import org.jspecify.annotations.NullMarked;
