@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.crusher;

import org.jspecify.annotations.NullMarked;
