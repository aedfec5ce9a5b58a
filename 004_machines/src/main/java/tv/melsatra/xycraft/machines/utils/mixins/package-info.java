/**
 * Under JSpecify, unannotated types in this package are treated as non-null.
 */
@NullMarked
package tv.melsatra.xycraft.machines.utils.mixins;

import org.jspecify.annotations.NullMarked;
