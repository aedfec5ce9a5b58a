/*
 * Registers six volume kinds in the xycraft_machines namespace through a volumetrics deferred
 * register that Instance attaches to the mod event bus. Each volume is registered with two codecs
 * taken from its own class: a MapCodec for its serialized form and a StreamCodec for sending it
 * over the network.
 */
package tv.melsatra.xycraft.machines.content.registries;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.DeferredVolumeRegister;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.content.volumes.CollectorVolume;
import tv.melsatra.xycraft.machines.content.volumes.HeatingVolume;
import tv.melsatra.xycraft.machines.content.volumes.HoverVolume;
import tv.melsatra.xycraft.machines.content.volumes.HydrationVolume;
import tv.melsatra.xycraft.machines.content.volumes.IlluminationVolume;
import tv.melsatra.xycraft.machines.content.volumes.LightFieldVolume;

public interface MachinesVolumes {
	IRegister Instance = new IRegister() {
		@Override
		public void register(IEventBus modEventBus) {
			Map.register(modEventBus);
		}
	};


	/**
	 * Declared before the volume fields, which call registerVolume during initialization in
	 * textual order.
	 */
	DeferredVolumeRegister Map = DeferredVolumeRegister.createVolumes("xycraft_machines");

	/**
	 * A new volume needs both MAP_CODEC and STREAM_CODEC constants on its class, since
	 * registerVolume takes them alongside the id.
	 */
	DeferredVolume<HydrationVolume> Hydration = Map.registerVolume("hydration", HydrationVolume.MAP_CODEC, HydrationVolume.STREAM_CODEC);
	DeferredVolume<HoverVolume> Hover = Map.registerVolume("hover", HoverVolume.MAP_CODEC, HoverVolume.STREAM_CODEC);
	DeferredVolume<LightFieldVolume> LightField = Map.registerVolume("light_field", LightFieldVolume.MAP_CODEC, LightFieldVolume.STREAM_CODEC);
	DeferredVolume<CollectorVolume> Collector = Map.registerVolume("collector", CollectorVolume.MAP_CODEC, CollectorVolume.STREAM_CODEC);
	DeferredVolume<HeatingVolume> HEATING = Map.registerVolume("heating", HeatingVolume.MAP_CODEC, HeatingVolume.STREAM_CODEC);
	DeferredVolume<IlluminationVolume> Illumination = Map.registerVolume("illumination", IlluminationVolume.MAP_CODEC, IlluminationVolume.STREAM_CODEC);
}
