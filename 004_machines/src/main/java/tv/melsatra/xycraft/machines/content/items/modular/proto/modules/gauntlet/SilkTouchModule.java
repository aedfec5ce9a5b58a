/*
 * Adds Silk Touch at level 1 as a Base gauntlet module. Its incompatibility list includes both
 * Fortune strengths as well as this module itself.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import tv.melsatra.xycraft.api.capabilities.modular.IEnchantmentModule;
import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.IGauntletModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.MachinesModules;

public record SilkTouchModule() implements IGauntletModule, IEnchantmentModule {
    @Override
    public ModuleType getModuleType() {
        return ModuleType.Base;
    }

    @Override
    public ResourceKey<Enchantment> getEnchantment() {return Enchantments.SILK_TOUCH;}

    @Override
    public int getEnchantmentLevel() { return 1; }

    public List<IModule> incompatibleWith() {
        // Both Fortune and Prospector are listed because they are separate registered modules.
        return List.of(MachinesModules.Fortune.value(), MachinesModules.Prospector.value(), this);
    }
}
