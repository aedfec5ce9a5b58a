// Stand-in for the host's Stats: the vanilla stat types the project awards.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = Registry.register(BuiltInRegistries.STAT_TYPE, "used", new StatType<>(BuiltInRegistries.ITEM));

    private Stats() {
    }
}
