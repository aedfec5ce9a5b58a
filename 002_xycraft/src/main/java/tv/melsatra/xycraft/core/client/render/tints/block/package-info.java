@NullMarked
package tv.melsatra.xycraft.core.client.render.tints.block;

import org.jspecify.annotations.NullMarked;
