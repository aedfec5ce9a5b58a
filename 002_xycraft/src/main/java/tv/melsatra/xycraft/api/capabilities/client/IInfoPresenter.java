package tv.melsatra.xycraft.api.capabilities.client;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * A block that can report information about itself to a player, e.g. in chat.
 */
@FunctionalInterface
public interface IInfoPresenter {
    BlockCapability<IInfoPresenter, @Nullable Void> BLOCK = BlockCapability.createVoid(XyCraftAPI.resource("info_presenter"), IInfoPresenter.class);

    void present(Player player);
}
