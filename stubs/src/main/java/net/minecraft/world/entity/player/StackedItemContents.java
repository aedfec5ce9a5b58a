// Stand-in for the host's StackedItemContents: item counts gathered for recipe matching.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Only tallies counts; the host's class also matches recipes.
 */
public class StackedItemContents {
    private final Map<Holder<Item>, Integer> amounts = new LinkedHashMap<>();

    public void accountStack(ItemStack stack, int maxStackSize) {
        if (stack.isEmpty()) return;
        int count = Math.min(maxStackSize, stack.getCount());
        amounts.merge(stack.getItemHolder(), count, Integer::sum);
    }

    public void clear() {
        amounts.clear();
    }
}
