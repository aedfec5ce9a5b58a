/**
 * Types in this package are treated as non-null unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.override;

import org.jspecify.annotations.NullMarked;
