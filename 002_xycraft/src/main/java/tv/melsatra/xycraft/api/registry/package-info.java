/**
 * Everything here is non-null by default, and nullable spots are annotated.
 */
@NullMarked
package tv.melsatra.xycraft.api.registry;

import org.jspecify.annotations.NullMarked;
