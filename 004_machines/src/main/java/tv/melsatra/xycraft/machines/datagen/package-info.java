/**
 * Every type here is non-null by default unless annotated nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.datagen;

import org.jspecify.annotations.NullMarked;
