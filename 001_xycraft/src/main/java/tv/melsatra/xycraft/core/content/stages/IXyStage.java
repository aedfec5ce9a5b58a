package tv.melsatra.xycraft.core.content.stages;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.network.CBStageSyncPacket;

/**
 * Core-side base for stages: completion is stored per player in PlayerStageData and synced to
 * that player's client (the api cannot reach core's attachment and network). The login, clone
 * and respawn resync lives in XyCoreCommon.
 */
public interface IXyStage extends IStage {
  /**
   * Both true and false are stored, so un-completing leaves an entry behind. Only this player is
   * sent the sync.
   */
  @Override
  default void markAs(Player player, boolean isComplete){
    final var data = player.getData(CoreAttachments.PlayerStageData);
    // Keys are held by reference: an equal stage stored from another instance is replaced.
    data.stages().keySet().removeIf(stage -> stage != this && stage.equals(this));
    data.stages().put(this,isComplete);
    if (!player.level().isClientSide())
      XyCore.Network.send(player,new CBStageSyncPacket(this,isComplete));
  }

  @Override
  default boolean test(Player player){
    final var data = player.getData(CoreAttachments.PlayerStageData);
    if (data.stages().containsKey(this)) return data.stages().getBoolean(this);
    // A stage with no stored entry, under this instance or an equal one, counts as not completed.
    for (var entry : data.stages().reference2BooleanEntrySet())
      if (entry.getKey().equals(this)) return entry.getBooleanValue();
    return false;
  }

  default Component presentedLabel() {
    return Component.translatable(getLanguageKey());
  }
}
