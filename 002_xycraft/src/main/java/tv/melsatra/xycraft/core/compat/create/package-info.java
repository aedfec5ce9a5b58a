/**
 * Marks the create compat package as JSpecify null-marked, so unannotated types default to
 * non-null.
 */
@NullMarked
package tv.melsatra.xycraft.core.compat.create;

import org.jspecify.annotations.NullMarked;
