/**
 * Makes non-null the JSpecify default for every type in this package.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.proto;

import org.jspecify.annotations.NullMarked;
