@NullMarked
package tv.melsatra.xycraft.api.content;

import org.jspecify.annotations.NullMarked;
