/*
 * Subscribes to client volume watch and unwatch events and to the level render stage after
 * translucent features. Every handler body is empty, so receiving these events has no effect.
 */
package tv.melsatra.xycraft.machines.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import tv.melsatra.volumetrics.events.ClientVolumeEvent;

@EventBusSubscriber(modid = "xycraft_machines")
public class IlluminationFieldClient {
  @SubscribeEvent
  private static void onVolumeWatched(ClientVolumeEvent.Watch event) {
  }

  @SubscribeEvent
  private static void onVolumeUnWatched(ClientVolumeEvent.Unwatch event) {
  }

  @SubscribeEvent
  private static void renderBoxes(RenderLevelStageEvent.AfterTranslucentFeatures event) {
  }
}
