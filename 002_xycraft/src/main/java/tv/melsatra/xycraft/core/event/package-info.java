/**
 * Makes unannotated types in this package non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.core.event;

import org.jspecify.annotations.NullMarked;
