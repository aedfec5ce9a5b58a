@NullMarked
package tv.melsatra.xycraft.core.client;

import org.jspecify.annotations.NullMarked;
