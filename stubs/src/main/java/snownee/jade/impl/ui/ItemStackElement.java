// Stand-in for Jade's ItemStackElement: a tooltip element showing an item stack.
package snownee.jade.impl.ui;

import net.minecraft.world.item.ItemStack;
import snownee.jade.api.ui.Element;

/**
 * A square element whose side is 18 times the scale, rounded.
 */
public class ItemStackElement extends Element {
    private final ItemStack item;

    private ItemStackElement(ItemStack item, float scale) {
        this.item = item;
        this.width = this.height = Math.round(18 * scale);
    }

    public static ItemStackElement of(ItemStack item) {
        return of(item, 1);
    }

    public static ItemStackElement of(ItemStack item, float scale) {
        return new ItemStackElement(item, scale);
    }

    public ItemStack getItem() {
        return item;
    }
}
