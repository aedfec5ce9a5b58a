package tv.melsatra.xycraft.core.content.registries;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.DeferredVolumeRegister;
import tv.melsatra.xycraft.core.content.volumes.AtmosphereVolume;

/**
 * Volume types of the core module.
 */
public interface CoreVolumes {
    IRegister Instance = new IRegister() {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    };

    /**
     * Stays above the entries, because interface fields initialize in textual order.
     */
    DeferredVolumeRegister Map = DeferredVolumeRegister.createVolumes("xycraft_core");

    DeferredVolume<AtmosphereVolume> Atmosphere = Map.registerVolume("atmosphere", AtmosphereVolume.CODEC, AtmosphereVolume.STREAM_CODEC);
}
