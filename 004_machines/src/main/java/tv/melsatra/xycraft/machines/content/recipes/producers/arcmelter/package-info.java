/**
 * Marks every type in the arc melter package as non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter;

import org.jspecify.annotations.NullMarked;
