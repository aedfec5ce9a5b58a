/**
 * Makes unannotated types in this package non-null by default, per JSpecify.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.armor;

import org.jspecify.annotations.NullMarked;
