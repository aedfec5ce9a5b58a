@NullMarked
package tv.melsatra.xycraft.core.utils.serialization;

import org.jspecify.annotations.NullMarked;
