@NullMarked
package tv.melsatra.xycraft.core.client.render.model.multiblock;

import org.jspecify.annotations.NullMarked;
