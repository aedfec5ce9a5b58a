/**
 * Makes every type and member in the build tool package non-null unless annotated Nullable.
 */
@NullMarked
package tv.melsatra.xycraft.machines.content.items.buildtool;

import org.jspecify.annotations.NullMarked;
