/**
 * Makes types in the profiler package non-null unless annotated nullable.
 */
@NullMarked
package tv.melsatra.xycraft.core.utils.profiler;

import org.jspecify.annotations.NullMarked;
