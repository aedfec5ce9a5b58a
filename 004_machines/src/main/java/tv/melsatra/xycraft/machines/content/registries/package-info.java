/**
 * Makes every type in this package non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.registries;

import org.jspecify.annotations.NullMarked;
