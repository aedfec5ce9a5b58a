// Stand-in for the host's ClockState: a clock's tick count and pause flag.
package net.minecraft.world.clock;

public record ClockState(long totalTicks, boolean paused) {
}
