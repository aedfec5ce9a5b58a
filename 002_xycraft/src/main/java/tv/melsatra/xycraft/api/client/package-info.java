@NullMarked
package tv.melsatra.xycraft.api.client;

import org.jspecify.annotations.NullMarked;
