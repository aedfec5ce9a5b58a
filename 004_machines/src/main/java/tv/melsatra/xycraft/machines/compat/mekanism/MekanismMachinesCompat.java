/*
 * Mod entry point declared for the machines mod id with a mekanism dependency. Its constructor
 * hooks both capability registrations onto the given bus, the adapter blocks first and then the
 * void container's chemical capability.
 */
package tv.melsatra.xycraft.machines.compat.mekanism;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.machines.compat.mekanism.content.blocks.ChemicalAdapterBlock;

@Mod(value = "xycraft_machines", depends = "mekanism")
public class MekanismMachinesCompat {
    public MekanismMachinesCompat(final IEventBus bus) {
        bus.addListener(RegisterCapabilitiesEvent.class, ChemicalAdapterBlock::registerCapabilities);
        bus.addListener(RegisterCapabilitiesEvent.class, ChemicalCapabilityRegistry::registerCapabilities);
    }

}
