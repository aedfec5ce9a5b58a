// Stand-in for the host's LootItem: a pool entry dropping one item, with functions and conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final List<LootItemFunction> functions;

    private LootItem(Item item, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.item = item;
        this.functions = functions;
    }

    public static Builder lootTableItem(ItemLike item) { return new Builder(item.asItem()); }

    /**
     * Entries built here have no weight or quality, because this builder lacks the setWeight and
     * setQuality that the host's single-item entry builder offers.
     */
    public static class Builder extends LootPoolEntryContainer.Builder<Builder> implements FunctionUserBuilder<Builder> {
        private final Item item;
        private final List<LootItemFunction> functions = new ArrayList<>();

        Builder(Item item) { this.item = item; }

        @Override
        protected Builder getThis() { return this; }

        @Override
        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }

        @Override
        public LootItem build() { return new LootItem(item, List.copyOf(conditions), List.copyOf(functions)); }
    }
}
