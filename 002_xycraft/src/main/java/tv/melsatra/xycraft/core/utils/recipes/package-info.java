@NullMarked
package tv.melsatra.xycraft.core.utils.recipes;

import org.jspecify.annotations.NullMarked;
