@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.balloonstake;

import org.jspecify.annotations.NullMarked;
