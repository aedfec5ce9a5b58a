@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge;

import org.jspecify.annotations.NullMarked;
