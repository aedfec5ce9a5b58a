/*
 * On the client, this shortens the block-breaking delay when a player left-clicks a quick-pickup
 * block with a main-hand item tagged QuickPickup. The delay comes from the client config and is
 * written straight into the game mode's destroyDelay, so the next break can begin sooner.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.XyCore;

public class PipeBlockClientEvents {
    /**
     * Dist.CLIENT keeps this subscriber off dedicated servers, where the Minecraft client class is
     * unavailable.
     */
    @EventBusSubscriber(modid = "xycraft_machines", value = Dist.CLIENT)
    private static class Game {
        @SubscribeEvent
        private static void leftClickPipe(final PlayerInteractEvent.LeftClickBlock event) {
            var state = event.getLevel().getBlockState(event.getPos());

            if (!state.is(XyCraftTags.Blocks.MINEABLE_QUICK_PICKUP)) return;

            // The INCORRECT_FOR_QUICK_PICKUP tag overrides MINEABLE_QUICK_PICKUP, so a block
            // carrying both keeps its normal delay.
            if (state.is(XyCraftTags.Blocks.INCORRECT_FOR_QUICK_PICKUP)) return;

            // Only allow fast pickup with an item tagged for quick pickup
            if (!event.getEntity().getItemInHand(InteractionHand.MAIN_HAND).is(XyCraftTags.Items.QuickPickup)) return;

            var gamemode = Minecraft.getInstance().gameMode;
            // Without a game mode there is no break delay to adjust, so nothing changes.
            if (gamemode == null) return;
            gamemode.destroyDelay = XyCore.ClientConfig.ActuatorPickupDelay.get();
        }
    }
}
