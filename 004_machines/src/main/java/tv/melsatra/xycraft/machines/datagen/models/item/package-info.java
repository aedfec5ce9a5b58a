/**
 * Types in this package are non-null by default unless marked nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.datagen.models.item;

import org.jspecify.annotations.NullMarked;
