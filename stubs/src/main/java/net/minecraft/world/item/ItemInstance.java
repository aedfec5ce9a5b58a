// Stand-in for the host's ItemInstance: an item type with a count and components.
package net.minecraft.world.item;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponents;

public interface ItemInstance extends TypedInstance<Item>, DataComponentGetter {
    int count();

    default Item getItem() {
        return typeHolder().value();
    }

    default int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }
}
