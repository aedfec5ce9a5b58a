// Stand-in for the host's ClockNetworkState: a snapshot of clock states.
package net.minecraft.world.clock;

import java.util.Map;
import net.minecraft.core.Holder;

public record ClockNetworkState(Map<Holder<WorldClock>, ClockState> clocks) {
}
