@NullMarked
package tv.melsatra.xycraft.api.data.xynergy.registry.connection;

import org.jspecify.annotations.NullMarked;
