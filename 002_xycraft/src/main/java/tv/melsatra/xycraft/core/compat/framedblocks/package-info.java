@NullMarked
package tv.melsatra.xycraft.core.compat.framedblocks;

import org.jspecify.annotations.NullMarked;
