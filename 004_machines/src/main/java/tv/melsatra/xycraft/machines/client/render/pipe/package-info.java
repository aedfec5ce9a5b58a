/**
 * Makes types in this package non-null by default, per JSpecify's NullMarked.
 */
@NullMarked
package tv.melsatra.xycraft.machines.client.render.pipe;

import org.jspecify.annotations.NullMarked;
