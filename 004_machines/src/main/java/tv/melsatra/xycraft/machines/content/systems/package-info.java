@NullMarked
package tv.melsatra.xycraft.machines.content.systems;

import org.jspecify.annotations.NullMarked;
