// Stand-in for the host's StructureSpawnOverride: mob spawns inside a structure (the project passes none).
package net.minecraft.world.level.levelgen.structure;

public record StructureSpawnOverride(BoundingBoxType boundingBox) {
    public enum BoundingBoxType {
        PIECE,
        STRUCTURE
    }
}
