/*
 * Module with no behaviour of its own: it inherits everything from ModuleItem and is marked
 * Mythic.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.weapon;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;

public class SnipeModuleItem extends ModuleItem implements IModule.Mythic {
}
