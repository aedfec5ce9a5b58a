// Stand-in for the host's TickRateManager: a level's tick rate and whether it is frozen.
package net.minecraft.world;

public class TickRateManager {
    private boolean frozen;

    public boolean runsNormally() { return !frozen; }

}
