/**
 * Treats types in this package as non-null unless annotated otherwise.
 */
@NullMarked
package tv.melsatra.xycraft.core.content.componentdata;

import org.jspecify.annotations.NullMarked;
