@NullMarked
package tv.melsatra.xycraft.machines.content.multiblock.pipes;

import org.jspecify.annotations.NullMarked;
