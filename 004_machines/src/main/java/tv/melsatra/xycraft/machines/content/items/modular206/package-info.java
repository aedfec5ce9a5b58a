/**
 * Marks every type in this package as non-null unless annotated nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.items.modular206;

import org.jspecify.annotations.NullMarked;
