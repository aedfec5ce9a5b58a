@NullMarked
package tv.melsatra.xycraft.world.datagen.recipes;

import org.jspecify.annotations.NullMarked;
