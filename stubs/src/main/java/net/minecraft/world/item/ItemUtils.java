// Stand-in for the host's ItemUtils: only what the project calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** Uses up one of the empty stack and hands back the filled one, as the host does for buckets and bottles. */
    public static ItemStack createFilledResult(ItemStack emptyStack, Player player, ItemStack filledStack, boolean limitCreativeStackSize) {
        boolean creative = player.getAbilities().instabuild;
        if (limitCreativeStackSize && creative) {
            if (!player.getInventory().contains(filledStack)) player.getInventory().add(filledStack);
            return emptyStack;
        }
        if (!creative) emptyStack.shrink(1);
        if (emptyStack.isEmpty()) return filledStack;
        if (!player.getInventory().add(filledStack)) player.drop(filledStack, false);
        return emptyStack;
    }

    public static ItemStack createFilledResult(ItemStack emptyStack, Player player, ItemStack filledStack) {
        return createFilledResult(emptyStack, player, filledStack, true);
    }
}
