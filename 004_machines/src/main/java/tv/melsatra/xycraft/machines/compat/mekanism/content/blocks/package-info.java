@NullMarked
package tv.melsatra.xycraft.machines.compat.mekanism.content.blocks;

import org.jspecify.annotations.NullMarked;
