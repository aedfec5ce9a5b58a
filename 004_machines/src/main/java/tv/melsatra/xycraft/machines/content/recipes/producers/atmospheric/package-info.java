@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric;

import org.jspecify.annotations.NullMarked;
