// Stand-in for the host's StructureManager: structure lookups during generation (the project only passes it on).
package net.minecraft.world.level;

public class StructureManager {
}
