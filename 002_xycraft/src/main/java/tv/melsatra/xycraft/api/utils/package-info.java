@NullMarked
package tv.melsatra.xycraft.api.utils;

import org.jspecify.annotations.NullMarked;
