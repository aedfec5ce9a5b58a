/*
 * Behaviourless specialized module, so HunterModuleItem and ProspectorModuleItem refuse to be
 * installed beside it.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.weapon;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;

public class SplitModuleItem extends ModuleItem implements IModule.Specialized {
}
