@NullMarked
package tv.melsatra.xycraft.core.utils.structures;

import org.jspecify.annotations.NullMarked;
