package tv.melsatra.xycraft.machines.content.items.modular.proto;

import net.minecraft.world.item.Item;

import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.core.content.items.XyItem;

/**
 * Item form of a module. The item only carries the rarity of its module tier; the module itself
 * is attached as an IModule capability by MachinesModules.
 */
public class ModuleItem extends XyItem.Experimental {
    public ModuleItem(ModuleType type, Item.Properties properties) {
        super(properties.rarity(type.getRarity()));
    }

    public static Item base(Item.Properties properties) {
        return new ModuleItem(ModuleType.Base, properties);
    }

    public static Item legendary(Item.Properties properties) {
        return new ModuleItem(ModuleType.Legendary, properties);
    }

    public static Item specialization(Item.Properties properties) {
        return new ModuleItem(ModuleType.Specialization, properties);
    }

    public static Item mythic(Item.Properties properties) {
        return new ModuleItem(ModuleType.Mythic, properties);
    }
}
