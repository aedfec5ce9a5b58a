@NullMarked
package tv.melsatra.xycraft.core;

import org.jspecify.annotations.NullMarked;
