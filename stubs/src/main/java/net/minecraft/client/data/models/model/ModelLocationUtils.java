// Stand-in for the host's ModelLocationUtils: the model id of a block or item.
package net.minecraft.client.data.models.model;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModelLocationUtils {
    private ModelLocationUtils() {
    }

    public static Identifier getModelLocation(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).withPrefix("block/");
    }

    public static Identifier getModelLocation(Block block, String suffix) {
        return getModelLocation(block).withSuffix(suffix);
    }

    public static Identifier getModelLocation(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).withPrefix("item/");
    }

    public static Identifier getModelLocation(Item item, String suffix) {
        return getModelLocation(item).withSuffix(suffix);
    }
}
