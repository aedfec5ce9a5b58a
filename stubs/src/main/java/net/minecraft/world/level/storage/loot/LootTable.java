// Stand-in for the host's LootTable: pools and functions, built by datagen.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.neoforged.neoforge.common.conditions.ICondition;
import org.jspecify.annotations.Nullable;

public record LootTable(@Nullable ContextKeySet paramSet, List<LootPool> pools, List<LootItemFunction> functions, List<ICondition> loadConditions) {
    public static final LootTable EMPTY = new LootTable(null, List.of(), List.of(), List.of());

    public static Builder lootTable() { return new Builder(); }

    public static class Builder implements FunctionUserBuilder<Builder> {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private final List<ICondition> loadConditions = new ArrayList<>();
        /**
         * Nothing in this builder sets paramSet, so built tables keep it null, unlike the host's
         * builder, whose setParamSet fills it.
         */
        private @Nullable ContextKeySet paramSet;

        /** NeoForge: the table only loads when the condition holds. */
        public Builder withCondition(ICondition condition) { loadConditions.add(condition); return this; }

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.build()); return this; }

        @Override
        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }

        @Override
        public Builder unwrap() { return this; }

        public LootTable build() { return new LootTable(paramSet, List.copyOf(pools), List.copyOf(functions), List.copyOf(loadConditions)); }
    }
}
