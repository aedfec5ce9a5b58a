@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import org.jspecify.annotations.NullMarked;
