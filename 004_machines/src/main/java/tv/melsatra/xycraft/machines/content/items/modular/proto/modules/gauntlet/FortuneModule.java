/*
 * Provides the Fortune enchantment as a gauntlet module at two strengths: level 1 as a Base module
 * and level 7 as a Specialization module. The level is used both as the enchantment level and to
 * choose the tier and stacking rules. Both strengths list Silk Touch as incompatible.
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

public record FortuneModule(int level) implements IGauntletModule, IEnchantmentModule {

    public static FortuneModule fortune() { return new FortuneModule(1); }

    /**
     * Level 7 is also the value the compatibility check tests to exempt this variant from the
     * stacking limit.
     */
    public static FortuneModule prospector() { return new FortuneModule(7); }

    @Override
    public ModuleType getModuleType() {
        return level() == 1 ? ModuleType.Base : ModuleType.Specialization;
    }

    @Override
    public boolean isCompatibleWith(List<IModule> modules) {
        // The interface's own check runs first, so a rejection there cannot be overridden by the
        // rules below.
        if (!IGauntletModule.super.isCompatibleWith(modules)) return false;
        if (level == 7) return true;
        // Counts installed modules equal to the registered Fortune module; with two present the
        // count is 2 < 3 and the module is accepted, but with three it is rejected.
        return modules.stream().filter(MachinesModules.Fortune.value()::equals).count() < 3;
    }

    @Override
    public ResourceKey<Enchantment> getEnchantment() {return Enchantments.FORTUNE;}

    @Override
    public int getEnchantmentLevel() { return level(); }

    public List<IModule> incompatibleWith() {
        return List.of(MachinesModules.SilkTouch.value());
    }
}
