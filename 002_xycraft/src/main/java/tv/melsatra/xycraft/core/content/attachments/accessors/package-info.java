@NullMarked
package tv.melsatra.xycraft.core.content.attachments.accessors;

import org.jspecify.annotations.NullMarked;
