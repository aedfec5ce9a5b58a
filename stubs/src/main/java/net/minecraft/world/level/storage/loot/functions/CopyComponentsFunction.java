// Stand-in for the host's CopyComponentsFunction: copies data components from a source (e.g. the block entity).
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;

public record CopyComponentsFunction(ContextKey<? extends BlockEntity> source, List<DataComponentType<?>> include) implements LootItemFunction {
    public static Builder copyComponentsFromBlockEntity(ContextKey<? extends BlockEntity> source) { return new Builder(source); }

    /** Components are copied by the host through the block entity's component map; kept as data here. */
    @Override
    public ItemStack apply(ItemStack stack, LootContext context) { return stack; }

    public static class Builder implements LootItemFunction.Builder {
        private final ContextKey<? extends BlockEntity> source;
        private final List<DataComponentType<?>> include = new ArrayList<>();

        Builder(ContextKey<? extends BlockEntity> source) { this.source = source; }

        public Builder include(DataComponentType<?> type) { include.add(type); return this; }

        @Override
        public LootItemFunction build() { return new CopyComponentsFunction(source, List.copyOf(include)); }
    }
}
