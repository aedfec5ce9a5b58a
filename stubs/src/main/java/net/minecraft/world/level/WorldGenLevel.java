// Stand-in for the host's WorldGenLevel: the level view handed to features and structure pieces.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
