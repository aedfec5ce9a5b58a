@NullMarked
package tv.melsatra.xycraft.machines.content.systems.machines;

import org.jspecify.annotations.NullMarked;
