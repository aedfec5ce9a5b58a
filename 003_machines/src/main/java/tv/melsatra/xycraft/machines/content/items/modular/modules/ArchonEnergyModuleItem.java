/*
 * A module with only the Specialized rules: at most one per host.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;

public class ArchonEnergyModuleItem extends ModuleItem implements IModule.Specialized {

}
