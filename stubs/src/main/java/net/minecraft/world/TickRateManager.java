// Stand-in for the host's TickRateManager: a level's tick rate and whether it is frozen.
package net.minecraft.world;

public class TickRateManager {
    private float tickrate = 20.0F;
    private boolean frozen;

    public boolean runsNormally() { return !frozen; }

    public boolean isFrozen() { return frozen; }

    public void setFrozen(boolean frozen) { this.frozen = frozen; }

    public float tickrate() { return tickrate; }

    public void setTickRate(float tickrate) { this.tickrate = Math.max(tickrate, 1.0F); }
}
