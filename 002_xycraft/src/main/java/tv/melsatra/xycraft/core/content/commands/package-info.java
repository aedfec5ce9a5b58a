/**
 * Makes types in this package non-null unless annotated otherwise, via JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.core.content.commands;

import org.jspecify.annotations.NullMarked;
