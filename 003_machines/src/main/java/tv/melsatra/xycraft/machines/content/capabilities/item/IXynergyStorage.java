/*
 * Forge's energy storage contract, auto-registered as its own separate capability type.
 */
package tv.melsatra.xycraft.machines.content.capabilities.item;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.energy.IEnergyStorage;

@AutoRegisterCapability
public interface IXynergyStorage extends IEnergyStorage {
}
