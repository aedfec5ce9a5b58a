/**
 * Compat package types are non-null by default unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.world.compat;

import org.jspecify.annotations.NullMarked;
