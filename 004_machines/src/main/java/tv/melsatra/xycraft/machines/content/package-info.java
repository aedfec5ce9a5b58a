@NullMarked
package tv.melsatra.xycraft.machines.content;

import org.jspecify.annotations.NullMarked;
