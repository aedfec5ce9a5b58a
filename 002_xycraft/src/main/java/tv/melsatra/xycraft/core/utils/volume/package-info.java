@NullMarked
package tv.melsatra.xycraft.core.utils.volume;

import org.jspecify.annotations.NullMarked;
