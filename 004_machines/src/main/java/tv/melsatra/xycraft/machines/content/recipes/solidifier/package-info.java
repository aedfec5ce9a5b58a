@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.solidifier;

import org.jspecify.annotations.NullMarked;
