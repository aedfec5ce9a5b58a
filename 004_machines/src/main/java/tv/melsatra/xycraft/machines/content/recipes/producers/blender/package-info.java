@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.blender;

import org.jspecify.annotations.NullMarked;
