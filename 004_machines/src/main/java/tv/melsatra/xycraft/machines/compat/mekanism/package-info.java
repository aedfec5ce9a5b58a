/**
 * Treats unannotated type uses in this package as non-null under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.compat.mekanism;

import org.jspecify.annotations.NullMarked;
