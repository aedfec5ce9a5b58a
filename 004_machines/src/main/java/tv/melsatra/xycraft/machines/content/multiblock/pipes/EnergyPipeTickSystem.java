/*
 * Drives the level's energy pipe network from server level events. On level load the network
 * attached to the level is loaded. Before each tick the network's pre-tick step runs, and after
 * each tick its post-tick step runs, followed by cleanup. Client levels are ignored, and tick work
 * is skipped while the tick rate manager says the game is not running normally.
 */
package tv.melsatra.xycraft.machines.content.multiblock.pipes;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.xycraft.api.content.systems.ITickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.ServerLevelTickState;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record EnergyPipeTickSystem(
        Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment)
        implements ITickSystem<ServerLevelTickState> {

    @Override
    public void onLevelLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        PipeNetwork<EnergyPipeGraph, EnergyHandler> network = (PipeNetwork) level.getData(MachinesAttachments.Level.EnergyPipeNetwork);
        network.load(level);
    }

    @Override
    public void preTick(LevelTickEvent event, TickSystemConfiguration systemConfig) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Skipping while the game is not running normally keeps the network from advancing;
        // postTick makes the same check, so pre and post steps stay paired.
        if (!level.tickRateManager().runsNormally()) return;

        PipeNetwork<EnergyPipeGraph, EnergyHandler> network = (PipeNetwork) level.getData(MachinesAttachments.Level.EnergyPipeNetwork);
        network.preTick(level);
    }

    @Override
    public void postTick(LevelTickEvent event, TickSystemConfiguration systemConfig) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.tickRateManager().runsNormally()) return;

        PipeNetwork<EnergyPipeGraph, EnergyHandler> network = (PipeNetwork) level.getData(MachinesAttachments.Level.EnergyPipeNetwork);
        network.postTick(level);
        // Cleanup runs only after the post-tick step has done its work for this tick.
        network.clean(level);
    }

    @Override
    public boolean forceLoad() {
        return true;
    }

    @Override
    public EventPriority postTickPriority() {
        // LOW priority makes this post-tick handler run after normal-priority listeners of the
        // same event on the bus.
        return EventPriority.LOW;
    }
}
