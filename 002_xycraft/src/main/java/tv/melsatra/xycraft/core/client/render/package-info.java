@NullMarked
package tv.melsatra.xycraft.core.client.render;

import org.jspecify.annotations.NullMarked;
