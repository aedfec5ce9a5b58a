/**
 * Makes non-null the JSpecify default for every type in this package.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import org.jspecify.annotations.NullMarked;
