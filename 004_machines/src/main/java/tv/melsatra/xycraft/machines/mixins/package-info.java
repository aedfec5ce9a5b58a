/**
 * Makes types in the mixins package non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.mixins;

import org.jspecify.annotations.NullMarked;
