/**
 * Marks every type in the fluid recipes package as non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.fluid;

import org.jspecify.annotations.NullMarked;
