/**
 * Under JSpecify, unannotated types in this client package default to non-null.
 */
@NullMarked
package tv.melsatra.xycraft.machines.client;

import org.jspecify.annotations.NullMarked;
