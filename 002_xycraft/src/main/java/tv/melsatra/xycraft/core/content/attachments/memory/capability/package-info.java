@NullMarked
package tv.melsatra.xycraft.core.content.attachments.memory.capability;

import org.jspecify.annotations.NullMarked;
