@NullMarked
package tv.melsatra.xycraft.core.compat.mekanism;

import org.jspecify.annotations.NullMarked;
