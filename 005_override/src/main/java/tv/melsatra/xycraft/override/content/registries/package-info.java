/**
 * Makes type usages in this package non-null by default, via JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.override.content.registries;

import org.jspecify.annotations.NullMarked;
