// Stand-in for AE2's BlockDefinition: a named id whose block and item are bound once AE2 registers them.
package appeng.core.definitions;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BlockDefinition<T extends Block> {
    private final String englishName;
    private T block;
    private Item item;

    public BlockDefinition(String englishName, Identifier id) {
        this.englishName = englishName;
    }

    public T block() {
        return block;
    }

    public Item asItem() {
        return item;
    }
}
