@NullMarked
package tv.melsatra.xycraft.core.container.resources.builders;

import org.jspecify.annotations.NullMarked;
