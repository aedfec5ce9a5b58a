@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.buildings;

import org.jspecify.annotations.NullMarked;
