// Stand-in for the host's LootItemFunction: a change applied to dropped stacks.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction {
    ItemStack apply(ItemStack stack, LootContext context);

    @FunctionalInterface
    interface Builder {
        LootItemFunction build();
    }
}
