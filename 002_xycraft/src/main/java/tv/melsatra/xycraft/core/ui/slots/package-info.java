/**
 * Makes every type in the slots package non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.core.ui.slots;

import org.jspecify.annotations.NullMarked;
