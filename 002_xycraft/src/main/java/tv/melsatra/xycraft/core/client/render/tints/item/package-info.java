@NullMarked
package tv.melsatra.xycraft.core.client.render.tints.item;

import org.jspecify.annotations.NullMarked;
