// Stand-in for the host's SetItemCountFunction: sets the stack size from a number provider.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record SetItemCountFunction(NumberProvider value, boolean add) implements LootItemFunction {
    /**
     * The returned builder takes no conditions, unlike the host's setCount builder, which accepts
     * when.
     */
    public static LootItemFunction.Builder setCount(NumberProvider value) { return () -> new SetItemCountFunction(value, false); }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        int count = value.getInt(context.getRandom());
        stack.setCount(add ? stack.getCount() + count : count);
        return stack;
    }
}
