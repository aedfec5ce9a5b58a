@NullMarked
package tv.melsatra.xycraft.core.utils.resources;

import org.jspecify.annotations.NullMarked;
