/**
 * Makes every type in this package non-null by default via JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.client.render.laser.machine;

import org.jspecify.annotations.NullMarked;
