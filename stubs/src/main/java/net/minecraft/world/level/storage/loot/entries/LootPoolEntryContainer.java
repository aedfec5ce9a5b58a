// Stand-in for the host's LootPoolEntryContainer: an entry of a loot pool with its conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = conditions; }

    /**
     * Unlike the host's builder, this one offers no then, otherwise or append for chaining
     * entries.
     */
    public abstract static class Builder<T extends Builder<T>> implements ConditionUserBuilder<T> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T getThis();

        @Override
        public T when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return getThis(); }

        @Override
        public final T unwrap() { return getThis(); }

        public abstract LootPoolEntryContainer build();
    }
}
