// Stand-in for the host's ServerClockManager: the server-side clock manager.
package net.minecraft.world.clock;

public class ServerClockManager extends ClockManager {
}
