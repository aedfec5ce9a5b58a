/*
 * Provides the base for tick states: it holds the level and leaves the tick count and pause state
 * to subclasses. By default shouldTick passes once every frequency ticks, so frequency 5 passes at
 * ticks 0, 5, 10 and so on.
 */
package tv.melsatra.xycraft.api.content.systems.tickstates;

import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;

public abstract class SystemTickState<TLevel extends Level> {
    protected final TLevel level;
    protected SystemTickState(TLevel level) {
        this.level = level;
    }

    public abstract long tick();
    public abstract boolean isPaused();

    public TLevel level() {
        return level;
    }

    public boolean shouldTick(TickSystemConfiguration configuration) {
        return tick() % configuration.frequency() == 0;
    }
}
