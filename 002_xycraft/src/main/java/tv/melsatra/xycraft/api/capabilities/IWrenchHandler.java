package tv.melsatra.xycraft.api.capabilities;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * What a block does when it is right-clicked with a wrench.
 */
@FunctionalInterface
public interface IWrenchHandler {
    BlockCapability<IWrenchHandler, Void> BLOCK = BlockCapability.createVoid(XyCraftAPI.resource("wrench_handler"), IWrenchHandler.class);

    /**
     * @return the result of the click, or null when the wrench did nothing and the normal click
     * should go ahead
     */
    @Nullable InteractionResult onWrenchUsed(Player player, InteractionHand hand, BlockHitResult hitResult);

    /**
     * Whether an empty main hand counts as a wrench while the modifier key is held.
     */
    default boolean canBeEmptyHand() {
        return true;
    }
}
