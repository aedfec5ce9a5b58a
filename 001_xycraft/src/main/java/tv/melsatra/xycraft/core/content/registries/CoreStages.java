package tv.melsatra.xycraft.core.content.registries;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.xycraft.api.registry.DeferredStage;
import tv.melsatra.xycraft.api.registry.DeferredStageRegister;
import tv.melsatra.xycraft.core.content.stages.LevelTraveledStage;

/**
 * Stage types of the core module, registered into the xycraft:stages registry that XyCoreCommon
 * creates.
 */
public interface CoreStages {
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
      }
    };

  /**
   * Stays above the entries, because interface fields initialize in textual order.
   */
  DeferredStageRegister Map = DeferredStageRegister.createRegister("xycraft_core");

  DeferredStage<LevelTraveledStage> LevelTraveled = Map.registerStage("level_traveled", LevelTraveledStage.CODEC, LevelTraveledStage.STREAM_CODEC);
}
