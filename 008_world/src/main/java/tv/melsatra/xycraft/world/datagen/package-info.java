/**
 * Treats type uses in this package as non-null unless annotated nullable.
 */
@NullMarked
package tv.melsatra.xycraft.world.datagen;

import org.jspecify.annotations.NullMarked;
