/*
 * Drives the energy pipe network, which is stored as a level attachment on server levels. The
 * constructor subscribes load to level-load events at high priority, so the network restores
 * itself from the level as it loads. preTick runs the network's pre-tick on every tick. postTick
 * runs the network's post-tick only when the system data is enabled, the tick rate runs normally
 * and the level tick count is a multiple of the configured frequency. clean runs on every
 * post-tick regardless.
 */
package tv.melsatra.xycraft.machines.content.multiblock.pipes;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.content.systems.LevelSystemAttachment;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class EnergyPipeEventSystem extends LevelSystemBase<LevelSystemAttachment> {

    public EnergyPipeEventSystem() {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, this::load);
    }

    void load(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) {
            PipeNetwork<EnergyPipeGraph, EnergyHandler> network = level.getData(MachinesAttachments.Level.EnergyPipeNetwork);
            network.load(level);
        }
    }

    @Override
    public void preTick(LevelTickEvent event, LevelSystemAttachment data) {
        super.preTick(event, data);
        if (event.getLevel() instanceof ServerLevel level) {
            level.getData(MachinesAttachments.Level.EnergyPipeNetwork).preTick(level);
        }
    }

    @Override
    public void postTick(LevelTickEvent event, LevelSystemAttachment data) {
        super.postTick(event, data);
        if (event.getLevel() instanceof ServerLevel level) {

            PipeNetwork<EnergyPipeGraph, EnergyHandler> network = level.getData(MachinesAttachments.Level.EnergyPipeNetwork);
            // Ticks are gated by frequency: with a frequency of 5, the network's post-tick runs on
            // ticks 0, 5, 10 and so on.
            if (data.enabled() && level.tickRateManager().runsNormally() && Ticks.of(level) % data.frequency() == 0) {
                network.postTick(level);
            }
            // Cleaning happens outside the gate, so it also runs on skipped, frozen or disabled
            // ticks.
            network.clean(level);
        }
    }

    @Override
    public boolean overridesEnabledFlag() {
        return true;
    }

    @Override
    protected Supplier<AttachmentType<LevelSystemAttachment>> getAttachmentType() {
        return MachinesAttachments.Systems.EnergyPipeSystemData;
    }
}
