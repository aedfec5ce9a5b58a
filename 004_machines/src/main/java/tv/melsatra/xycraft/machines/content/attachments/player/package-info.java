@NullMarked
package tv.melsatra.xycraft.machines.content.attachments.player;

import org.jspecify.annotations.NullMarked;
