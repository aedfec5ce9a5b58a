@NullMarked
package tv.melsatra.xycraft.machines.content.filters;

import org.jspecify.annotations.NullMarked;
