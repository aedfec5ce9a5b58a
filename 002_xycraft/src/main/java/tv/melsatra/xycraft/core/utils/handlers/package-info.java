@NullMarked
package tv.melsatra.xycraft.core.utils.handlers;

import org.jspecify.annotations.NullMarked;
