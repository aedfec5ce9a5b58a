// Stand-in for the host's LootItemCondition: a loot predicate (the stand-in keeps them as data).
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
