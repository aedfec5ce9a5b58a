// Stand-in for the host's StructureManager: structure lookups during generation (the project only passes it on).
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    public LevelAccessor level() { return level; }
}
