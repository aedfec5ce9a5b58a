/*
 * Exposes the capability for Xynergy storage; CapabilityManager.get identifies it by the anonymous
 * token's type argument, IXynergyStorage.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import tv.melsatra.xycraft.machines.content.capabilities.item.IXynergyStorage;

public interface MachinesCapabilities {
    public interface Common {
        Capability<IXynergyStorage> Xynergy = CapabilityManager.get(new CapabilityToken<>() {
        });
    }

    public interface Player {

    }

    public interface World {

    }
}
