package tv.melsatra.xycraft.core.content.systems;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import tv.melsatra.xycraft.api.content.systems.ITickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.api.content.systems.tickstates.ServerLevelTickState;

/**
 * Runs one-off tasks on a later server tick of a dimension, for work that must not happen inside
 * the current call (for example capability invalidation from an invalidation listener). Tasks run
 * in the post tick of every frequency-th tick, in the order they were scheduled. Register it with
 * CoreAttachments.System.SCHEDULED_TICK as its configuration.
 */
public record ScheduledTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment) implements ITickSystem<BlockSystemTickState> {
    private static final Map<ResourceKey<Level>, Queue<BiConsumer<BlockSystemTickState, TickSystemConfiguration>>> TASKS = new ConcurrentHashMap<>();

    public static void schedule(ResourceKey<Level> dimension, BiConsumer<BlockSystemTickState, TickSystemConfiguration> task) {
        TASKS.computeIfAbsent(dimension, key -> new ConcurrentLinkedQueue<>()).add(task);
    }

    @Override
    public void preTick(LevelTickEvent event, TickSystemConfiguration systemConfig) {
    }

    @Override
    public void postTick(LevelTickEvent event, TickSystemConfiguration systemConfig) {
        // While disabled the tasks stay queued until the system is enabled again.
        if (!systemConfig.enabled()) return;
        var tickState = ServerLevelTickState.of(event, systemConfig, BlockSystemTickState::of);
        if (tickState == null) return;
        if (tickState.tick() % Math.max(1, systemConfig.frequency()) != 0) return;

        var queue = TASKS.get(tickState.level().dimension());
        if (queue == null || queue.isEmpty()) return;
        // Only the tasks present now run; tasks scheduled by them wait for the next run.
        for (int count = queue.size(); count > 0; count--) {
            var task = queue.poll();
            if (task == null) break;
            task.accept(tickState, systemConfig);
        }
    }

    /**
     * Tasks of a previous server (e.g. another single-player world) are dropped.
     */
    @Override
    public void onServerStart(ServerStartedEvent event) {
        TASKS.clear();
    }

    @Override
    public TickingSide side() {
        return TickingSide.Server;
    }
}
