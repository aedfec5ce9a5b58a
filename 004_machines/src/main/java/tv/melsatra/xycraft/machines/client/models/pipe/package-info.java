@NullMarked
package tv.melsatra.xycraft.machines.client.models.pipe;

import org.jspecify.annotations.NullMarked;
