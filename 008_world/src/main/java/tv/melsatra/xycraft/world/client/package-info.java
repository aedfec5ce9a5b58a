@NullMarked
package tv.melsatra.xycraft.world.client;

import org.jspecify.annotations.NullMarked;
