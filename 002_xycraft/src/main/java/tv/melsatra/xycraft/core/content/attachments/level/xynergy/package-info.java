/**
 * Types in this package are non-null by default; nullable ones must be annotated.
 */
@NullMarked
package tv.melsatra.xycraft.core.content.attachments.level.xynergy;

import org.jspecify.annotations.NullMarked;
