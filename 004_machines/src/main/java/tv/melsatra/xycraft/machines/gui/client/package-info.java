/**
 * Treats types in this package as non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.machines.gui.client;

import org.jspecify.annotations.NullMarked;
