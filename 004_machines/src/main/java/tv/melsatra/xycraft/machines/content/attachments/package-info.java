@NullMarked
package tv.melsatra.xycraft.machines.content.attachments;

import org.jspecify.annotations.NullMarked;
