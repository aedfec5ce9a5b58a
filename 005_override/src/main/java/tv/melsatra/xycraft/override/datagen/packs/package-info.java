/**
 * Marks every type in the packs package as non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.override.datagen.packs;

import org.jspecify.annotations.NullMarked;
