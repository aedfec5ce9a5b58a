// Stand-in for the host's RandomState: the noise state of a generator (the project only passes it on).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }
}
