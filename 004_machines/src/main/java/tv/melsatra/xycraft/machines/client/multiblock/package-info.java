@NullMarked
package tv.melsatra.xycraft.machines.client.multiblock;

import org.jspecify.annotations.NullMarked;
