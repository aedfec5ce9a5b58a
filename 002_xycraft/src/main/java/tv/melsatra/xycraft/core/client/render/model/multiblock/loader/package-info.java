@NullMarked
package tv.melsatra.xycraft.core.client.render.model.multiblock.loader;

import org.jspecify.annotations.NullMarked;
