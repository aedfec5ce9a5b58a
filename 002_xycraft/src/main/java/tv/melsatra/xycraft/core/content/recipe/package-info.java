@NullMarked
package tv.melsatra.xycraft.core.content.recipe;

import org.jspecify.annotations.NullMarked;
