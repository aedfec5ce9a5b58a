package tv.melsatra.xycraft.api.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * A block that exchanges heat with heat pipes; the context is the side asked.
 */
public interface IHeatHandler {
    BlockCapability<IHeatHandler, @Nullable Direction> BLOCK = BlockCapability.createSided(XyCraftAPI.resource("heat_handler"), IHeatHandler.class);
}
