/**
 * Treats every type use in this package as non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks;

import org.jspecify.annotations.NullMarked;
