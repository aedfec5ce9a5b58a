/*
 * Defines the contract for a tick system that receives pre- and post-tick callbacks from level
 * tick events, each with the level's TickSystemConfiguration. That configuration is read from the
 * level data attachment returned by systemConfigAttachment. Optional hooks cover server start,
 * level load and a per-state tickSystem step. Defaults keep chunks unloaded, run on both sides and
 * use HIGH priority for both tick callbacks.
 */
package tv.melsatra.xycraft.api.content.systems;

import java.util.function.Supplier;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.ApiStatus;

import tv.melsatra.xycraft.api.content.systems.tickstates.SystemTickState;

public interface ITickSystem<TSystemState extends SystemTickState<?>> {
    enum TickingSide {
        Server,
        Client,
        Both
    }

    Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment();

    @ApiStatus.OverrideOnly
    void preTick(LevelTickEvent event, TickSystemConfiguration systemConfig);

    @ApiStatus.OverrideOnly
    void postTick(LevelTickEvent event, TickSystemConfiguration systemConfig);

    @ApiStatus.OverrideOnly default void onServerStart(ServerStartedEvent event) {}

    @ApiStatus.OverrideOnly default void onLevelLoad(LevelEvent.Load event) {}

    @ApiStatus.OverrideOnly default void tickSystem(TSystemState tickState, TickSystemConfiguration systemConfig) {}

    @ApiStatus.OverrideOnly default boolean forceLoad() {
        return false;
    }

    @ApiStatus.OverrideOnly default TickingSide side() {
        return TickingSide.Both;
    }

    @ApiStatus.OverrideOnly default EventPriority preTickPriority() {
        return EventPriority.HIGH;
    }

    @ApiStatus.OverrideOnly default EventPriority postTickPriority() {
        return EventPriority.HIGH;
    }

    /**
     * Level.getData stores and returns the attachment's default value when the level has none yet,
     * so the first call on a level creates its configuration.
     */
    default TickSystemConfiguration getSystemInfoData(Level level) {
        return level.getData(systemConfigAttachment());
    }
}
