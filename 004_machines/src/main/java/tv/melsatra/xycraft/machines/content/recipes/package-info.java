@NullMarked
package tv.melsatra.xycraft.machines.content.recipes;

import org.jspecify.annotations.NullMarked;
