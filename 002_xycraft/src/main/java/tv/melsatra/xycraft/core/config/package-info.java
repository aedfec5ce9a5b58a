@NullMarked
package tv.melsatra.xycraft.core.config;

import org.jspecify.annotations.NullMarked;
