@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import org.jspecify.annotations.NullMarked;
