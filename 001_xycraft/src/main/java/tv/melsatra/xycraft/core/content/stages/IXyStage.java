package tv.melsatra.xycraft.core.content.stages;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import tv.melsatra.xycraft.api.content.IStage;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreStages;
import tv.melsatra.xycraft.core.network.packets.CBStageSyncPacket;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;

public interface IXyStage extends IStage {
  /**
   * Reads the type by registry name from "predicate_type", then decodes the remaining fields with
   * that type's codec. Stage types must therefore be registered in CoreStages.
   */
  Codec<IStage> CODEC = CoreStages.MapRegistry.byNameCodec().dispatch("predicate_type", IStage::getType, IStageType::codec);
  /**
   * The network form reuses CODEC, written as JSON.
   */
  BinarySerializer<IStage> SerDes = BinarySerializer.of((buf, value) -> buf.writeJsonWithCodec(CODEC,value), buf -> buf.readJsonWithCodec(CODEC));

  /**
   * Both true and false are stored, so un-completing leaves an entry behind. Only this player is
   * sent the sync.
   */
  default void markCompleted(Player player, boolean isComplete){
    final var data = player.getData(CoreAttachments.PlayerStageData);
    data.stages().put(this,isComplete);
    XyCore.Network.send(player,new CBStageSyncPacket(this,isComplete));
  }

  default boolean test(Player player){
    final var data = player.getData(CoreAttachments.PlayerStageData);
    // A stage with no stored entry counts as not completed.
    return data.stages().getOrDefault(this,false);
  }

  String getLanguageKey();

  default Component presentedLabel() {
    return Component.translatable(getLanguageKey());
  }


  @EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, modid = "xycraft_core")
  interface EventHandlers {
    @SubscribeEvent
    static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event){
      final var data = event.getEntity().getData(CoreAttachments.PlayerStageData);
      // Sends one packet per stored stage, including entries stored as false.
      data.stages().forEach((stage,value) -> XyCore.Network.send(event.getEntity(),new CBStageSyncPacket(stage,value)));
    }

    @SubscribeEvent
    static void onClone(PlayerEvent.Clone event){
      final var fromData = event.getOriginal().getData(CoreAttachments.PlayerStageData);
      // Sends the original player's values to the new entity. Nothing is copied into the new
      // entity's attachment here.
      fromData.stages().forEach((stage,value) -> XyCore.Network.send(event.getEntity(),new CBStageSyncPacket(stage,value)));
    }

    @SubscribeEvent
    static void onRespawn(PlayerEvent.PlayerRespawnEvent event){
      final var fromData = event.getEntity().getData(CoreAttachments.PlayerStageData);
      // Resends from the respawned player's own attachment.
      fromData.stages().forEach((stage,value) -> XyCore.Network.send(event.getEntity(),new CBStageSyncPacket(stage,value)));
    }
  }
}
