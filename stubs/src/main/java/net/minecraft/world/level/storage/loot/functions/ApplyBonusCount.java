// Stand-in for the host's ApplyBonusCount: extra drops from an enchantment (ore formula).
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;

public record ApplyBonusCount(Holder<Enchantment> enchantment, Formula formula) implements LootItemFunction {
    public enum Formula {
        ORE_DROPS,
        UNIFORM_BONUS_COUNT,
        BINOMIAL_WITH_BONUS_COUNT
    }

    public static LootItemFunction.Builder addOreBonusCount(Holder<Enchantment> enchantment) { return () -> new ApplyBonusCount(enchantment, Formula.ORE_DROPS); }

    /** The enchantment level comes from the tool in the context; the stand-in context carries level 0 unless set. */
    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        int level = context.getEnchantmentLevel(enchantment);
        if (level > 0 && formula == Formula.ORE_DROPS) {
            int bonus = context.getRandom().nextInt(level + 2) - 1;
            if (bonus < 0) bonus = 0;
            stack.setCount(stack.getCount() * (bonus + 1));
        }
        return stack;
    }
}
