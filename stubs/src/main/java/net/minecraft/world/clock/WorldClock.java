// Stand-in for the host's WorldClock: a registry entry naming a clock.
package net.minecraft.world.clock;

public class WorldClock {
    public WorldClock() {
    }
}
