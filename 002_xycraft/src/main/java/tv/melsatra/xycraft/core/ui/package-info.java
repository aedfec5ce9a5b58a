/**
 * Makes every type in the ui package non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.core.ui;

import org.jspecify.annotations.NullMarked;
