// Stand-in for the host's LootContext: parameters and randomness while a table is rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.enchantment.Enchantment;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource getRandom() { return random; }

    public net.minecraft.server.level.ServerLevel getLevel() { return params.getLevel(); }

    public <T> @org.jspecify.annotations.Nullable T getOptionalParameter(net.minecraft.util.context.ContextKey<T> key) { return params.getOptionalParameter(key); }

    /** Enchantment levels of the tool are not modelled: 0. */
    public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return 0; }
}
