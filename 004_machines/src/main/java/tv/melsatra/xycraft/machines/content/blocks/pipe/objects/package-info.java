@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.pipe.objects;

import org.jspecify.annotations.NullMarked;
