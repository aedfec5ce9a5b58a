/**
 * Makes unannotated types in this package non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.core.network;

import org.jspecify.annotations.NullMarked;
