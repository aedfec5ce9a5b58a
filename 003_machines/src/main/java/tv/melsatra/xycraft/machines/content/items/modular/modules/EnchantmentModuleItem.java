/*
 * A module that reports one fixed enchantment at a fixed level. ModuleItem's advanced tooltip
 * lists it through getAllEnchantments. It changes no stack data when added or removed.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public abstract class EnchantmentModuleItem extends ModuleItem {

    private final Enchantment _enchantment;
    private final int level;

    public EnchantmentModuleItem(Enchantment enchantment, int addedLevel) {
        _enchantment = enchantment;
        this.level = addedLevel;
    }

    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        // Any other enchantment yields 0, so only the configured one is raised.
        return enchantment == _enchantment ? level : 0;
    }

    @Override
    public Map<Enchantment, Integer> getAllEnchantments(ItemStack itemStack) {
        // Always a single-entry map, built fresh on each call.
        return Map.of(_enchantment, level);
    }

    @Override
    public void onAddTo(ItemStack target) {
    }

    @Override
    public void onRemoveFrom(ItemStack target) {
    }

    public Enchantment getEnchantment() {
        return _enchantment;
    }
}
