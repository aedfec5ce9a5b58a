@NullMarked
package tv.melsatra.xycraft.core.content.attachments.memory;

import org.jspecify.annotations.NullMarked;
