/**
 * Types in this package are non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.compat.viewers.jade;

import org.jspecify.annotations.NullMarked;
