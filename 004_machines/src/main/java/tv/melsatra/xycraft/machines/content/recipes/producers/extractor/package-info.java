/**
 * Makes every type in the extractor package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.extractor;

import org.jspecify.annotations.NullMarked;
