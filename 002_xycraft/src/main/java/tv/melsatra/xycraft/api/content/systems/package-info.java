@NullMarked
package tv.melsatra.xycraft.api.content.systems;

import org.jspecify.annotations.NullMarked;
