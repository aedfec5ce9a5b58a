@NullMarked
package tv.melsatra.xycraft.core.container.resources.adapters;

import org.jspecify.annotations.NullMarked;
