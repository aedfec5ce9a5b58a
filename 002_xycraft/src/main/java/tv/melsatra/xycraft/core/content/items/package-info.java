/**
 * Treats types in this package as non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.core.content.items;

import org.jspecify.annotations.NullMarked;
