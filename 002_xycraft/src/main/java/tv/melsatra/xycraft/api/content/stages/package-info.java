@NullMarked
package tv.melsatra.xycraft.api.content.stages;

import org.jspecify.annotations.NullMarked;
