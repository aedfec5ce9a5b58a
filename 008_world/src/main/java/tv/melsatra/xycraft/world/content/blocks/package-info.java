@NullMarked
package tv.melsatra.xycraft.world.content.blocks;

import org.jspecify.annotations.NullMarked;
