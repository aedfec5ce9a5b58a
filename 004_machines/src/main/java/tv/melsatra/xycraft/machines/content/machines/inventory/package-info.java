@NullMarked
package tv.melsatra.xycraft.machines.content.machines.inventory;

import org.jspecify.annotations.NullMarked;
