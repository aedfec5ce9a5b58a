@NullMarked
package tv.melsatra.xycraft.api.xynergy;

import org.jspecify.annotations.NullMarked;
