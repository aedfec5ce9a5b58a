/*
 * Common event handlers. They keep favoured colours and stage data synced to clients, register the
 * four custom registries, and drive the tick-system registry. Colour sync works in two steps: the
 * player's own colour is broadcast, then every other player's colour in the same level is sent to
 * that player. Stage data is sent to the player on login, clone and respawn, one packet per stage.
 * Tick systems are filtered by side and by their per-level enabled flag on every level tick.
 */
package tv.melsatra.xycraft.core;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.systems.ITickSystem;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.network.CBPlayerColorSyncPacket;
import tv.melsatra.xycraft.core.network.CBStageSyncPacket;

@EventBusSubscriber(modid = XyCore.MOD_ID)
public class XyCoreCommon {
    @SubscribeEvent
    private static void onChunkSent(ChunkWatchEvent.Sent event) {
        final ServerPlayer newPlayer = event.getPlayer();
        final var favorColor = FavoredColor.of(newPlayer);
        XyCore.Network.broadcast(new CBPlayerColorSyncPacket(newPlayer.getId(), favorColor));
        for (var player: newPlayer.level().players()) {
           // The player's own colour has already gone out in the broadcast above, so only the
           // other players are sent here.
           if (player.equals(newPlayer)) continue;
            XyCore.Network.send(newPlayer, new CBPlayerColorSyncPacket(player.getId(), FavoredColor.of(player)));
        }
    }

    @SubscribeEvent
    private static void registerRegistries(NewRegistryEvent event) {
        event.register(XyCraftAPI.Registries.TICK_SYSTEMS);
        event.register(XyCraftAPI.Registries.STAGES);
        event.register(XyCraftAPI.Registries.MODULES);
        event.register(XyCraftAPI.Registries.MULTI_BLOCK_TYPE);
    }

    @SubscribeEvent
    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        final Player newPlayer = event.getEntity();
        XyCore.Network.broadcast(new CBPlayerColorSyncPacket(newPlayer.getId(), FavoredColor.of(newPlayer)));
        for (var player: newPlayer.level().players()) {
            if (player.equals(newPlayer)) continue;
            XyCore.Network.send(newPlayer, new CBPlayerColorSyncPacket(player.getId(), FavoredColor.of(player)));
        }
    }

    @SubscribeEvent
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        final var data = event.getEntity().getData(CoreAttachments.PlayerStageData);
        // One CBStageSyncPacket per entry in the player's stage map; an empty map sends nothing.
        data.stages().forEach((stage, value) -> XyCore.Network.send(event.getEntity(), new CBStageSyncPacket(stage, value)));
    }

    @SubscribeEvent
    private static void onClone(PlayerEvent.Clone event) {
        final var fromData = event.getOriginal().getData(CoreAttachments.PlayerStageData);
        // Sends the original player's values to the new entity. Nothing is copied into the new
        // entity's attachment here; copyOnDeath does that.
        fromData.stages().forEach((stage, value) -> XyCore.Network.send(event.getEntity(), new CBStageSyncPacket(stage, value)));
    }

    @SubscribeEvent
    private static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        final var fromData = event.getEntity().getData(CoreAttachments.PlayerStageData);
        fromData.stages().forEach((stage, value) -> XyCore.Network.send(event.getEntity(), new CBStageSyncPacket(stage, value)));
    }

    /**
     * The tick driver of the xycraft:systems registry: every enabled system gets its pre and post
     * tick on the levels of its side, and the server-start and level-load hooks.
     */
    @SubscribeEvent
    private static void onLevelTickPre(LevelTickEvent.Pre event) {
        tickSystems(event, true);
    }

    @SubscribeEvent
    private static void onLevelTickPost(LevelTickEvent.Post event) {
        tickSystems(event, false);
    }

    /**
     * A system runs on a level when its side matches the level's side or when it is Both; for
     * example, a Server-only system is skipped on client levels. The config is fetched per level
     * on every tick, and disabled systems are skipped.
     */
    private static void tickSystems(LevelTickEvent event, boolean pre) {
        var side = event.getLevel().isClientSide() ? ITickSystem.TickingSide.Client : ITickSystem.TickingSide.Server;
        for (ITickSystem<?> system : XyCraftAPI.Registries.TICK_SYSTEMS) {
            if (system.side() != side && system.side() != ITickSystem.TickingSide.Both) continue;
            var config = system.getSystemInfoData(event.getLevel());
            if (!config.enabled()) continue;
            if (pre) system.preTick(event, config);
            else system.postTick(event, config);
        }
    }

    @SubscribeEvent
    private static void onServerStarted(ServerStartedEvent event) {
        // Called on every registered system, regardless of its side or its enabled flag.
        XyCraftAPI.Registries.TICK_SYSTEMS.forEach(system -> system.onServerStart(event));
    }

    @SubscribeEvent
    private static void onLevelLoad(LevelEvent.Load event) {
        // Like onServerStarted, this reaches all systems without checking side or config.
        XyCraftAPI.Registries.TICK_SYSTEMS.forEach(system -> system.onLevelLoad(event));
    }
}
