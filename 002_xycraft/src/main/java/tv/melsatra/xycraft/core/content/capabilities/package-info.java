@NullMarked
package tv.melsatra.xycraft.core.content.capabilities;

import org.jspecify.annotations.NullMarked;
