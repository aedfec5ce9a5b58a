@NullMarked
package tv.melsatra.xycraft.core.client.render.model;

import org.jspecify.annotations.NullMarked;
