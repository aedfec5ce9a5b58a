/**
 * Marks every type in the isolator package as non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.energy.isolator;

import org.jspecify.annotations.NullMarked;
