/*
 * Scales the gauntlet's block-breaking speed through a pluggable speed function, with three preset
 * strengths. Only one of these modules can be installed at a time.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.IGauntletModule;

public record MiningSpeedModule(ModuleType type, IMineSpeed speed) implements IGauntletModule {
    public static IModule mk1() {
        // Doubles the incoming speed, so a base of 4 becomes 8.
        return new MiningSpeedModule(ModuleType.Base, (base, state) -> base * 2.0F);
    }

    public static IModule mk2() {
        return new MiningSpeedModule(ModuleType.Base, (base, state) -> base * 6.0F);
    }

    public static IModule mk3() {
        // Ignores the incoming speed and uses the block's default destroy time times 100; a
        // destroy time of 1.5 gives 150, and a zero-hardness block gives 0.
        return new MiningSpeedModule(ModuleType.Legendary, (base, state) -> state.getBlock().defaultDestroyTime() * 100.0F);
    }

    @Override
    public ModuleType getModuleType() { return type(); }

    @Override
    public boolean isCompatibleWith(List<IModule> modules) { return modules.stream().noneMatch(MiningSpeedModule.class::isInstance); }

    @FunctionalInterface
    public interface IMineSpeed {
        float getSpeed(float base, BlockState state);
    }
}
