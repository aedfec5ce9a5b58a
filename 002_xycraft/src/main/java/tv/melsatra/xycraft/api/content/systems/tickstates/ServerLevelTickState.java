/*
 * Bases a tick state on a server level's ClockState, which Ticks.clockOf provides: the clock gives
 * the tick count and the paused flag. The static of factory only builds a state for server levels
 * whose tick rate manager runs normally. It returns null when the new state's shouldTick rejects
 * the tick, so callers treat null as "skip this tick".
 */
package tv.melsatra.xycraft.api.content.systems.tickstates;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ClockState;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.utils.Ticks;

public class ServerLevelTickState extends SystemTickState<ServerLevel> {
    /**
     * Captured once at construction, so tick() and isPaused() both read this clock.
     */
    public final ClockState clock;

    public ServerLevelTickState(ServerLevel level) {
        super(level);
        clock = Ticks.clockOf(level);
    }

    @Nullable public static <T extends ServerLevelTickState> T of(LevelTickEvent event, TickSystemConfiguration systemConfig, Function<ServerLevel, T> factory) {
        // Client levels, and a frozen or stepping tick rate, yield null without calling the
        // factory.
        if(event.getLevel() instanceof ServerLevel serverLevel && serverLevel.tickRateManager().runsNormally()){
            var tickData = factory.apply(serverLevel);
            // shouldTick is virtual, so a subclass override decides. The block and machine states
            // ignore frequency here.
            if(!tickData.shouldTick(systemConfig)) return null;
            return tickData;
        }
        else return null;
    }

    @Override
    public long tick() {
        return clock.totalTicks();
    }

    @Override
    public boolean isPaused() {
        return clock.paused();
    }

    @Override
    public boolean shouldTick(TickSystemConfiguration configuration) {
        // Adds the pause check in front of the base modulo check on the clock's total ticks.
        return !isPaused() && super.shouldTick(configuration);
    }
}
