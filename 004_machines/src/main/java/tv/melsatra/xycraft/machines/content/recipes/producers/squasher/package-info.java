/**
 * Makes unannotated types in this package non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.squasher;

import org.jspecify.annotations.NullMarked;
