/*
 * Loaded only when Mekanism is present. It creates a deferred register for Mekanism chemicals
 * under the xycraft_world namespace and attaches it to the mod event bus during construction.
 */
package tv.melsatra.xycraft.world.compat;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.world.XyWorld;

@Mod(value = XyWorld.MOD_ID, depends = "mekanism")
public final class MekanismAluminum {

    private static final DeferredRegister<Chemical> Map = DeferredRegister.create(MekanismAPI.CHEMICAL_REGISTRY_NAME, XyWorld.MOD_ID);

    public MekanismAluminum(IEventBus modBus){
        Debug.log("Initializing Mekanism Compatiblity: Aluminum Slurry");

        Map.register(modBus);
    }
}
