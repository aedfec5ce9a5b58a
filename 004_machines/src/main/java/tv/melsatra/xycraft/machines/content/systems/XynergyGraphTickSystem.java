/*
 * Server-side level tick that advances the level's network data one phase per run: a Revalidate
 * phase recomputes values from the level, a Clean phase clears them, and any other phase does
 * nothing, after which the state always moves to its next value. Runs happen only every frequency
 * ticks and are timed under nested profiler sections.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.content.systems.LevelSystemAttachment;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

@Deprecated
public class XynergyGraphTickSystem extends LevelSystemBase<LevelSystemAttachment> {
    @Override
    public void preTick(LevelTickEvent tickEvent, LevelSystemAttachment tickData){
        super.preTick(tickEvent, tickData);
        // Client levels and levels whose tick rate is frozen or stepping skip the work.
        if (!(tickEvent.getLevel() instanceof ServerLevel level) || !level.tickRateManager().runsNormally())
            return;
        // With a frequency of 10 this runs at ticks 0, 10, 20 and so on.
        if (Ticks.of(level) % tickData.frequency() != 0) return;
        ProfilerFiller profiler = Profiler.get();
        final var net = level.getData(MachinesAttachments.Level.XynergyNetData);
        profiler.push("xycraft:xynergy.tick");
        // Both pushes are matched by the two pops at the end; a return added between them would
        // leave the profiler unbalanced.
        profiler.push(level.dimension().identifier().getPath());
        switch (net.state){
            case Revalidate -> {
                profiler.push("revalidate");
                net.revalidateValues(level);
                profiler.pop();
            }
            case Clean -> {
                profiler.push("clean");
                net.cleanValues();
                profiler.pop();
            }
            default -> {}
        }
        net.state = net.state.next();
        profiler.pop();
        profiler.pop();
    }

    @Override
    protected Supplier<AttachmentType<LevelSystemAttachment>> getAttachmentType() {
        return MachinesAttachments.Systems.XynergySystemData;
    }
}
