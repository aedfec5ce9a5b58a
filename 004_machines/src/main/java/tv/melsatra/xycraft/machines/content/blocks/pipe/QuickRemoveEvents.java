/*
 * Lets a player holding an item in the quick-pickup tag break quick-removable blocks instantly,
 * harvest some blocks they otherwise could not, and collect the drops straight into their
 * inventory. BreakSpeed and HarvestCheck both test only the main-hand item, while the drop handler
 * tests the tool reported by the drop event. The drop handler moves each drop through the pickup
 * pre and post events into a real server player's inventory, then cancels the drop event when
 * nothing is left to spawn.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import tv.melsatra.xycraft.api.XyCraftTags;

@EventBusSubscriber(modid = "xycraft_machines")
public class QuickRemoveEvents {

    /**
     * True only when the block is in the mineable tag and absent from the exclusion tag; the
     * harvest check uses this instead of the quick-removable tag.
     */
    public static boolean isMineable(BlockState state) {
        return state.is(XyCraftTags.Blocks.MINEABLE_QUICK_PICKUP) && !state.is(XyCraftTags.Blocks.INCORRECT_FOR_QUICK_PICKUP);
    }

    /**
     * Only the main hand counts; an off-hand tool is ignored.
     */
    public static boolean isUsingQuickRemover(Player player) {
        return isQuickRemover(player.getItemInHand(InteractionHand.MAIN_HAND));
    }

    public static boolean isQuickRemover(ItemStack stack) {
        return stack.is(XyCraftTags.Items.QuickPickup);
    }

    public static boolean isAbleToBeQuickRemoved(BlockState state) {
        return state.is(XyCraftTags.Blocks.QUICK_REMOVABLE);
    }

    /**
     * Lowest priority runs this listener last, so the speed it sets replaces any change made by
     * earlier listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void mineSpeedPipeWithWrench(PlayerEvent.BreakSpeed event) {
        if (!isAbleToBeQuickRemoved(event.getState())) {
            return;
        }

        if (!isUsingQuickRemover(event.getEntity())) {
            return;
        }

        // Infinite speed makes the block break at once.
        event.setNewSpeed(Float.POSITIVE_INFINITY);
    }

    @SubscribeEvent
    private static void harvestCheck(PlayerEvent.HarvestCheck event) {
        // Only turns a failed harvest check into a pass, never the reverse.
        if (!event.canHarvest() && isMineable(event.getTargetBlock()) && isUsingQuickRemover(event.getEntity())) {
            event.setCanHarvest(true);
            return;
        }
    }

    /**
     * Highest priority moves the drops before other listeners of this event see the list.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    private static void breakPipeWithWrench(BlockDropsEvent event) {
        if (!isAbleToBeQuickRemoved(event.getState())) {
            return;
        }

        if (!isQuickRemover(event.getTool())) {
            return;
        }

        // Fake players and non-player breakers leave the drops to spawn normally.
        if (!(event.getBreaker() instanceof ServerPlayer player) || player.isFakePlayer()) {
            return;
        }

        boolean hasItems = false;
        List<ItemEntity> drops = event.getDrops();
        // Walks backwards so removing index i does not shift entries still to be visited.
        for (int i = (drops.size() - 1); i >= 0; i--) {
            ItemEntity drop = drops.get(i);

            ItemEntityPickupEvent.Pre pickUpPreResult = EventHooks.fireItemPickupPre(drop, player);
            // A vetoed pickup leaves the drop in the list, so it still spawns.
            if (pickUpPreResult.canPickup().isFalse()) {
                hasItems = true;
                continue;
            }

            ItemEntity itemEntity = pickUpPreResult.getItemEntity();
            ItemStack prePickupItem = itemEntity.getItem().copy();
            // Inventory.add shrinks the passed stack by what fits: 64 items with room for 40 leave
            // 24 behind.
            player.getInventory().add(itemEntity.getItem());

            // The copy taken before insertion lets post-pickup listeners compare the stack before
            // and after.
            EventHooks.fireItemPickupPost(itemEntity, player, prePickupItem);

            // Tests the drop taken from the list, not the entity returned by the pre-pickup event.
            if (drop.getItem().isEmpty()) {
                drop.discard();
                drops.remove(i);
            } else {
                hasItems = true;
            }
        }
        // Cancels only when every drop was absorbed; otherwise the remaining entries drop
        // normally.
        event.setCanceled(!hasItems);
    }

}
