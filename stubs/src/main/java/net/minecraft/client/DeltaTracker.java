// Stand-in for the host's DeltaTracker: the partial tick of the current frame.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = ignoreFrozen -> 0.0F;
    DeltaTracker ONE = ignoreFrozen -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);
}
