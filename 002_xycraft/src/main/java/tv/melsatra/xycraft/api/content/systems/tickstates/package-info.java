@NullMarked
package tv.melsatra.xycraft.api.content.systems.tickstates;

import org.jspecify.annotations.NullMarked;
