@NullMarked
package tv.melsatra.xycraft.core.container.energy.adapters;

import org.jspecify.annotations.NullMarked;
