// Stand-in for the host's ServerTickRateManager: whether the server ticks normally or is frozen.
package net.minecraft.server;

public class ServerTickRateManager extends net.minecraft.world.TickRateManager {
}
