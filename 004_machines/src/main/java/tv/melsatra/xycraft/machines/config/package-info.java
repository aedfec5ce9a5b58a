/**
 * Makes types in the config package non-null by default under JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.config;

import org.jspecify.annotations.NullMarked;
