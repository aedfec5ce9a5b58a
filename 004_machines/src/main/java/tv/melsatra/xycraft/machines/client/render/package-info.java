/**
 * Makes types in this package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.client.render;

import org.jspecify.annotations.NullMarked;
