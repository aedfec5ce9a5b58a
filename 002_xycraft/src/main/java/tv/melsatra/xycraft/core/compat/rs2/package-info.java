@NullMarked
package tv.melsatra.xycraft.core.compat.rs2;

import org.jspecify.annotations.NullMarked;
