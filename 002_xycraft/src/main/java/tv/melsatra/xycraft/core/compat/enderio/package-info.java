@NullMarked
package tv.melsatra.xycraft.core.compat.enderio;

import org.jspecify.annotations.NullMarked;
