/**
 * Type uses in the tint source package default to non-null under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.world.client.tints.block;

import org.jspecify.annotations.NullMarked;
