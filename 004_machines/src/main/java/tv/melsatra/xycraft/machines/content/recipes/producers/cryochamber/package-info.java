@NullMarked
package tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber;

import org.jspecify.annotations.NullMarked;
