// Stand-in for the host's StructurePiece: a placed part of a structure with its box and save data.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import org.jspecify.annotations.Nullable;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final StructurePieceType type;
    private @Nullable Direction orientation;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getIntOr("GD", 0), new BoundingBox(
                tag.getIntOr("BBMinX", 0), tag.getIntOr("BBMinY", 0), tag.getIntOr("BBMinZ", 0),
                tag.getIntOr("BBMaxX", 0), tag.getIntOr("BBMaxY", 0), tag.getIntOr("BBMaxZ", 0)));
        int o = tag.getIntOr("O", -1);
        // Only the direction is stored; the game's setOrientation also derives mirror and rotation
        // from it.
        this.orientation = o < 0 ? null : Direction.from2DDataValue(o);
    }

    /**
     * Writes the box as six separate ints, matching the tag constructor, while the game stores it
     * as one BB int array and also writes the piece type id.
     */
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("BBMinX", boundingBox.minX());
        tag.putInt("BBMinY", boundingBox.minY());
        tag.putInt("BBMinZ", boundingBox.minZ());
        tag.putInt("BBMaxX", boundingBox.maxX());
        tag.putInt("BBMaxY", boundingBox.maxY());
        tag.putInt("BBMaxZ", boundingBox.maxZ());
        tag.putInt("O", orientation == null ? -1 : orientation.get2DDataValue());
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos);

    public BoundingBox getBoundingBox() { return boundingBox; }
}
