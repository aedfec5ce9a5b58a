@NullMarked
package tv.melsatra.xycraft.core.utils;

import org.jspecify.annotations.NullMarked;
