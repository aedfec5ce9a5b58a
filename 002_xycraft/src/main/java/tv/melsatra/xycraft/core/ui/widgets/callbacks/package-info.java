/**
 * Types in this package default to non-null unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import org.jspecify.annotations.NullMarked;
