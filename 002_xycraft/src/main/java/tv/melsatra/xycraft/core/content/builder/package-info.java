@NullMarked
package tv.melsatra.xycraft.core.content.builder;

import org.jspecify.annotations.NullMarked;
