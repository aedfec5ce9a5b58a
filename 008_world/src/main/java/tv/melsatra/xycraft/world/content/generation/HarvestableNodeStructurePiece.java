/*
 * Base piece that keeps a holder to its configuring HarvestableNodeStructure and saves and
 * restores it in NBT through the registry-aware Structure codec. placeSpring sets the node block
 * and then marks it for post-processing, after ringing it with eight surrounding blocks.
 * Subclasses call placeSpring after their own shaping. If the holder is null or is not a
 * HarvestableNodeStructure, nothing is placed.
 */
package tv.melsatra.xycraft.world.content.generation;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public class HarvestableNodeStructurePiece extends StructurePiece {
    private static final String NBT_KEY_STRUCTURE = "structure_config";

    /**
     * This is null when a loaded tag has no structure key, or when parsing gives no result.
     */
    @Nullable
    protected final Holder<Structure> structure;

    public HarvestableNodeStructurePiece(StructurePieceType type, Holder<Structure> structure, BoundingBox boundingBox) {
        // The generation depth is always 0.
        super(type, 0, boundingBox);
        this.structure = structure;
    }

    public HarvestableNodeStructurePiece(StructurePieceType type, StructurePieceSerializationContext serializationContext, CompoundTag tag) {
        super(type, tag);
        if (tag.contains(NBT_KEY_STRUCTURE)) {
            var structureConfig = tag.get(NBT_KEY_STRUCTURE);
            // resultOrPartial keeps a partial result if decoding partly fails. If there is none,
            // orElse leaves the structure null.
            this.structure = Structure.CODEC
                    .parse(RegistryOps.create(NbtOps.INSTANCE, serializationContext.registryAccess()), structureConfig)
                    .resultOrPartial()
                    .orElse(null);
        } else {
            structure = null;
        }
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext serializationContext, CompoundTag tag) {
        // If encoding gives no result, the key is left out, so a reloaded piece has a null
        // structure and placeSpring does nothing.
        var registryOps = RegistryOps.create(NbtOps.INSTANCE, serializationContext.registryAccess());
        if (structure != null) {
            Optional<Tag> structureReference = Structure.CODEC.encodeStart(registryOps, structure).resultOrPartial();
            if (structureReference.isPresent()) {
                tag.put(NBT_KEY_STRUCTURE, structureReference.get());
            }
        }
    }

    /**
     * The four side neighbours and the four diagonal neighbours at the same Y, which together make
     * the 3x3 ring around the node.
     */
    private static final Vec3i[] offsets = new Vec3i[]{
        new Vec3i(-1, 0, 0),
        new Vec3i(1, 0, 0),
        new Vec3i(0, 0, -1),
        new Vec3i(0, 0, 1),
        new Vec3i(1, 0, 1),
        new Vec3i(-1, 0, -1),
        new Vec3i(-1, 0, 1),
        new Vec3i(1, 0, -1)
    };

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox bounds, ChunkPos chunkPos, BlockPos pos) {
        // The base version places the node directly at pos, with no bounds check.
        placeSpring(level, random, pos);
    }

    protected void placeSpring(WorldGenLevel level, RandomSource random, BlockPos placementPos) {
        //Start by placing the blocks around the platform
        if (structure != null && structure.value() instanceof HarvestableNodeStructure config) {
            for (var offset : offsets) {
                var offsetPos = placementPos.offset(offset);
                // The provider gets each position, so the surrounding state can vary by location.
                // Each block is also marked for the chunk's post-processing pass.
                level.setBlock(offsetPos, config.surroundingBlockProvider.getState(level, random, offsetPos), Block.UPDATE_CLIENTS);
                level.getChunk(offsetPos).markPosForPostprocessing(offsetPos);
            }

            level.setBlock(placementPos, config.nodeBlockProvider.getState(level, random, placementPos), Block.UPDATE_CLIENTS);
            level.getChunk(placementPos).markPosForPostprocessing(placementPos);
        }
    }
}
