@NullMarked
package tv.melsatra.xycraft.machines.content.attachments.level;

import org.jspecify.annotations.NullMarked;
