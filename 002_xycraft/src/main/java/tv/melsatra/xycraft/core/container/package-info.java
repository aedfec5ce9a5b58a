/**
 * Declares non-null defaults for the container package via JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.core.container;

import org.jspecify.annotations.NullMarked;
