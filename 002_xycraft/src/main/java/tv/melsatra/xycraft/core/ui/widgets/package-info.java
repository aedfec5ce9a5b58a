/**
 * Makes every type in the widgets package non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.core.ui.widgets;

import org.jspecify.annotations.NullMarked;
