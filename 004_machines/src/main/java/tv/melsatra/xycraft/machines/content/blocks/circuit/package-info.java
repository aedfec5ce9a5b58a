/**
 * Makes every type in the circuit package non-null by default unless it is marked Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.blocks.circuit;

import org.jspecify.annotations.NullMarked;
