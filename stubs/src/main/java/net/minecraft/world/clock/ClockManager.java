// Stand-in for the host's ClockManager: keeps one state per clock holder.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class ClockManager {
    protected final Map<Holder<WorldClock>, ClockState> states = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        ClockState state = states.get(clock);
        return state == null ? 0L : state.totalTicks();
    }

    public void setState(Holder<WorldClock> clock, ClockState state) {
        states.put(clock, state);
    }

    /** A snapshot of every clock's state. */
    public ClockNetworkState packState() {
        return new ClockNetworkState(Map.copyOf(states));
    }

    /** Advances every clock that is not paused by one tick. */
    public void tick() {
        states.replaceAll((clock, state) -> state.paused() ? state : new ClockState(state.totalTicks() + 1, false));
    }
}
