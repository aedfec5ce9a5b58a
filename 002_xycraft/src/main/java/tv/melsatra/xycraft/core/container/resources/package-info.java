@NullMarked
package tv.melsatra.xycraft.core.container.resources;

import org.jspecify.annotations.NullMarked;
