/**
 * Every type in this package is non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.commands;

import org.jspecify.annotations.NullMarked;
