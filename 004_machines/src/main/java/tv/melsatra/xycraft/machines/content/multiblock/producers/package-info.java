@NullMarked
package tv.melsatra.xycraft.machines.content.multiblock.producers;

import org.jspecify.annotations.NullMarked;
