@NullMarked
package tv.melsatra.xycraft.core.content.blocks.prototype;

import org.jspecify.annotations.NullMarked;
