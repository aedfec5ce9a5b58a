@NullMarked
package tv.melsatra.xycraft.machines.compat.viewers.jei;

import org.jspecify.annotations.NullMarked;
