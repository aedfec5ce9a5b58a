@NullMarked
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import org.jspecify.annotations.NullMarked;
