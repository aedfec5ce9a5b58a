// Stand-in for the host's RandomSpreadStructurePlacement: one attempt per spacing x spacing chunk region.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        super(salt);
        if (spacing <= separation) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int spacing() { return spacing; }

    public int separation() { return separation; }

    public RandomSpreadType spreadType() { return spreadType; }

    /** The chunk of the attempt in the region holding (chunkX, chunkZ), for a world seed. */
    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        RandomSource random = RandomSource.create((long) regionX * 341873128712L + (long) regionZ * 132897987541L + seed + salt());
        int limit = spacing - separation;
        int x = spreadType.evaluate(random, limit);
        int z = spreadType.evaluate(random, limit);
        return new ChunkPos(regionX * spacing + x, regionZ * spacing + z);
    }
}
