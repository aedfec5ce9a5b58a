/**
 * Makes every type in this package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.gui;

import org.jspecify.annotations.NullMarked;
