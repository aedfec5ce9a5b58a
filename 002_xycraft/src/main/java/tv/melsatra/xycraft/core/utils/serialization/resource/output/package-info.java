@NullMarked
package tv.melsatra.xycraft.core.utils.serialization.resource.output;

import org.jspecify.annotations.NullMarked;
