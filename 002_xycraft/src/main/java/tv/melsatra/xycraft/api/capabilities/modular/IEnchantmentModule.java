/*
 * A module that grants one enchantment, named by its registry key, at the level it returns.
 */
package tv.melsatra.xycraft.api.capabilities.modular;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public interface IEnchantmentModule extends IModule {
    ResourceKey<Enchantment> getEnchantment();

    int getEnchantmentLevel();
}
