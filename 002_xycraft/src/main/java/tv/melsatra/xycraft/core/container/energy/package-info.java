/**
 * Treats every type in this package as non-null by default.
 */
@NullMarked
package tv.melsatra.xycraft.core.container.energy;

import org.jspecify.annotations.NullMarked;
