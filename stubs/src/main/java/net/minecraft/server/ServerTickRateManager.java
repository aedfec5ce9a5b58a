// Stand-in for the host's ServerTickRateManager: whether the server ticks normally or is frozen.
package net.minecraft.server;

public class ServerTickRateManager {
    private float tickrate = 20.0F;
    private boolean frozen;

    public boolean runsNormally() { return !frozen; }

    public boolean isFrozen() { return frozen; }

    public void setFrozen(boolean frozen) { this.frozen = frozen; }

    public float tickrate() { return tickrate; }

    public void setTickRate(float tickrate) { this.tickrate = Math.max(tickrate, 1.0F); }
}
