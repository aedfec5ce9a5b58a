/**
 * Every type in this package is non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.capabilities;

import org.jspecify.annotations.NullMarked;
