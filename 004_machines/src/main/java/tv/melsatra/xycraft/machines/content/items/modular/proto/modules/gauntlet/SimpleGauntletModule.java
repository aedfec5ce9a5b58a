/*
 * Gauntlet module that carries only a tier and has no behaviour of its own. Its four factories
 * cover the Base, Legendary, Specialization and Mythic tiers.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet;

import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.IGauntletModule;

public record SimpleGauntletModule(ModuleType type) implements IGauntletModule {

    /**
     * Because this is a record, two instances built with the same tier compare equal.
     */
    public static IModule base() {return new SimpleGauntletModule(ModuleType.Base);}

    public static IModule legendary() {return new SimpleGauntletModule(ModuleType.Legendary);}

    public static IModule specialization() {return new SimpleGauntletModule(ModuleType.Specialization);}

    public static IModule mythic() {return new SimpleGauntletModule(ModuleType.Mythic);}

    @Override
    public ModuleType getModuleType() {
        return type();
    }
}
