/**
 * Types in this package default to non-null under JSpecify, so only uses marked Nullable may hold
 * null.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.basic;

import org.jspecify.annotations.NullMarked;
