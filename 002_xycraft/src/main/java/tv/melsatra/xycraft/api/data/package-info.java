@NullMarked
package tv.melsatra.xycraft.api.data;

import org.jspecify.annotations.NullMarked;
