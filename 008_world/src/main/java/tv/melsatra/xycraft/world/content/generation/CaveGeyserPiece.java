package tv.melsatra.xycraft.world.content.generation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.world.content.registries.WorldStructures;

public class CaveGeyserPiece extends HarvestableNodeStructurePiece {
    /**
     * Snaps X and Z to the middle of the 16-block chunk column, e.g. x = 37 gives 32 + 8 = 40, and
     * x = -5 gives -16 + 8 = -8. The box is 2 * radius + 1 blocks wide on X and Z.
     */
    private static BoundingBox snapCenterBottom(BlockPos basePos, int radius, int height) {
        var centerBottom = new BlockPos((basePos.getX() & ~0xF) + 8, basePos.getY(), (basePos.getZ() & ~0xF) + 8);
        return new BoundingBox(
                centerBottom.getX() - radius, centerBottom.getY(), centerBottom.getZ() - radius,
                centerBottom.getX() + radius, centerBottom.getY() + height, centerBottom.getZ() + radius
        );
    }

    private static final String NBT_KEY_RADIUS = "clearing_radius";
    private static final String NBT_KEY_HEIGHT = "clearing_height";

    private final float clearingRadius;
    private final float clearingHeight;

    public CaveGeyserPiece(BlockPos nodePos, Holder<Structure> structure, float radius, float height) {
        // Box half-width is ceil(radius - 6) and its height is ceil(height - 5), both clamped at
        // 0. For radius 7 and height 15 that gives a 3-wide box 10 blocks tall.
        super(WorldStructures.CaveNodePiece.value(), structure, snapCenterBottom(nodePos, Math.max(Mth.ceil(radius - 6), 0), Math.max(Mth.ceil(height - 5), 0)));
        this.clearingRadius = radius;
        this.clearingHeight = height;
    }

    public CaveGeyserPiece(StructurePieceSerializationContext serializationContext, CompoundTag tag) {
        super(WorldStructures.CaveNodePiece.value(), serializationContext, tag);
        // Pieces saved without these keys load with a radius and height of 5.
        clearingRadius = tag.getFloatOr(NBT_KEY_RADIUS, 5);
        clearingHeight = tag.getFloatOr(NBT_KEY_HEIGHT, 5);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext serializationContext, CompoundTag tag) {
        super.addAdditionalSaveData(serializationContext, tag);
        tag.putFloat(NBT_KEY_RADIUS, clearingRadius);
        tag.putFloat(NBT_KEY_HEIGHT, clearingHeight);
    }

    @Override
    public void postProcess(WorldGenLevel level,
                            StructureManager structureManager,
                            ChunkGenerator generator,
                            RandomSource random,
                            BoundingBox bounds,
                            ChunkPos chunkPos,
                            BlockPos pos) {

        // Only the chunk whose bounds contain pos does the carving. Other calls for this piece
        // return at once.
        if (!bounds.isInside(pos)) return;

        var placementPos = verifyFloor(level, pos);
        // Re-centres the box on the real floor. Each span is 2r + 1, so (4r + 2) >> 2 gives back
        // r, e.g. 3 + 3 = 6 >> 2 = 1.
        boundingBox = snapCenterBottom(placementPos,
            (boundingBox.getXSpan() + boundingBox.getZSpan()) >> 2,
            boundingBox.getYSpan());

        var waterFill = getWaterFiller(placementPos, generator.getSeaLevel());
        carveCavePocket(level, placementPos, waterFill);
        placeWellspring(level, random, placementPos, waterFill);
    }

    private void carveCavePocket(WorldGenLevel level, BlockPos placementPos, BlockState waterFill) {
        //Carve the central column of the pocket's air
        for (var yDelta = 1; yDelta <= clearingHeight; ++yDelta) {
            carveBlock(level, placementPos.offset(0, yDelta, 0), waterFill);
        }

        var radiusSq = clearingRadius * clearingRadius;
        var radiusFloored = Mth.floor(clearingRadius);
        var heightFloored = Mth.floor(clearingHeight);

        //This will carve out the pocket in each quadrant, but we do it in a sort of swirl pattern.
        for (var basisX = radiusFloored; basisX >= 0; --basisX) {
            // basisZ starts at 1 and basisX at 0, so the four rotations below cover every
            // non-centre cell exactly once. The centre column is carved above.
            for (var basisZ = radiusFloored; basisZ >= 1; --basisZ) {
                var distSq = basisX * basisX + basisZ * basisZ;
                if (distSq > radiusSq) continue;

                //This calculates the amount of "pinch" we apply to the pocket, which will be used to create the
                //rounded bottom of the pocket. This math will produce values of 0 or more.
                var pinch = Math.max(distSq - (radiusSq * 0.525f), 0) * 0.5f;

                // The floor layer y + 0 is never carved here. Only the final centre block reaches
                // it.
                var heightMin = Math.max(1 + Mth.ceil(pinch), 1);
                var heightMax = Math.min(heightFloored + Mth.floor(-pinch), heightFloored);

                for (var yDelta = heightMin; yDelta <= heightMax; ++yDelta) {
                    //This literally does the same thing each time, but rotates along the XZ plane.
                    carveBlock(level, placementPos.offset(basisX, yDelta, basisZ), waterFill);          //+,+
                    carveBlock(level, placementPos.offset(-basisZ, yDelta, basisX), waterFill);         //-,+
                    carveBlock(level, placementPos.offset(-basisX, yDelta, -basisZ), waterFill);        //-,-
                    carveBlock(level, placementPos.offset(basisZ, yDelta, -basisX), waterFill);         //+,-
                }
            }
        }

        //Place one last block of air at the very bottom of the pocket.
        carveBlock(level, placementPos, waterFill);
    }

    private static BlockState getWaterFiller(BlockPos placementPos, int seaLevel) {
        // With sea level 63: Y above 58 gives dirt, 1 to 58 gives stone, and 0 or below gives
        // deepslate.
        if (placementPos.getY() > seaLevel - 5) {
            return Blocks.DIRT.defaultBlockState();
        } else if (placementPos.getY() > seaLevel - 63) {
            return Blocks.STONE.defaultBlockState();
        } else {
            return Blocks.DEEPSLATE.defaultBlockState();
        }
    }

    /**
     * Adjust the location of the placement to ensure that the block it is growing from is solid, with air above it.
     */
    private static BlockPos verifyFloor(WorldGenLevel level, BlockPos startBottomCenter) {
        // If this floor check fails, the fallback searches from min build height + 8 up to the
        // start, and without a floor picks a Y up to the ocean-floor heightmap minus 16.
        if (
                !level.getBlockState(startBottomCenter).canBeReplaced() //The base position is not fragile
                && level.getBlockState(startBottomCenter.above()).isAir()     //but the position above it is empty
        ) {
            return startBottomCenter;
        } else {
            // no usable floor here, adjust
            return adjustForFloor(
                    level,
                    startBottomCenter,
                    level.getMinY() + 8,
                    level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, startBottomCenter.getX(), startBottomCenter.getZ()) - 16
            );
        }
    }

    /**
     * Every neighbour holding fluid, waterlogged blocks included, is replaced with the filler
     * before the cell becomes cave air. This stops fluid spilling into the pocket.
     */
    private static void carveBlock(WorldGenLevel level, BlockPos center, BlockState waterFill) {
        for (var dir : DirectionUtils.CACHED_VALUES) {
            var posRelative = center.relative(dir);
            if (!level.getBlockState(posRelative).getFluidState().isEmpty()) {
                level.setBlock(posRelative, waterFill, Block.UPDATE_CLIENTS);
            }
        }
        level.setBlock(center, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    //Fills the replaceable blocks beside the spring with the filler block.
    private void placeWellspring(WorldGenLevel level, RandomSource random, BlockPos placementPos, BlockState waterFill) {
        // Runs after placeSpring, so filler only goes where the surrounding block was left
        // replaceable, or where no structure config placed anything.
        placeSpring(level, random, placementPos);

        for (var dir : Direction.Plane.HORIZONTAL) {
            BlockPos sidewaysPos = placementPos.relative(dir);
            if (level.getBlockState(sidewaysPos).canBeReplaced()) {
                level.setBlock(sidewaysPos, waterFill, Block.UPDATE_CLIENTS);
            }
        }
    }

    private static BlockPos adjustForFloor(WorldGenLevel level, BlockPos defaultPosY, int minY, int maxY) {
        // This starts at minY and is updated each step, so the scan returns at the first solid
        // block with a replaceable block above it.
        var isFragileBelow = level.getBlockState(defaultPosY.atY(minY)).canBeReplaced();

        //Loop through looking for the first fragile block
        for (var findFloorY = minY + 1; findFloorY < defaultPosY.getY(); ++findFloorY) {
            var newPlacement = defaultPosY.atY(findFloorY);
            var isBlockFragile = level.getBlockState(newPlacement).canBeReplaced();

            if (!isFragileBelow && isBlockFragile) {
                return newPlacement.below();  //go back down one
            }
            isFragileBelow = isBlockFragile;
        }

        // Used when no floor is found: a random Y between minY and maxY, drawn from the level's
        // random.
        return defaultPosY.atY(Mth.lerpInt(level.getRandom().nextFloat(), minY, maxY));
    }
}
