/*
 * Builds surface and cave geyser structures from their constructors and checks that each places
 * its piece correctly. Each structure is asked for a generation point in a chosen chunk, using
 * terrain with a fixed surface height. The test builds the single piece that comes back, writes it
 * into the server overworld with postProcess, and checks the resulting blocks. A cave piece also
 * goes through saving to a tag and loading back. Randomness is seeded (random state 1, worldgen
 * random 7, post-process random 3). Each generating test uses its own chunk near x 6000, so the
 * placed blocks stay apart.
 */
package tv.melsatra.xycraft.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.world.content.generation.CaveGeyserPiece;
import tv.melsatra.xycraft.world.content.generation.CaveGeyserStructure;
import tv.melsatra.xycraft.world.content.generation.SurfaceGeyserPiece;
import tv.melsatra.xycraft.world.content.generation.SurfaceGeyserStructure;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import tv.melsatra.xycraft.world.content.registries.WorldStructures;

/** The geyser structures find their start, build their piece and place it into the level. */
class WorldStructuresTest {
    static ServerLevel level;
    /**
     * A registry access holding one empty structure registry. It feeds both the generation context
     * and the piece serialization context.
     */
    static final RegistryAccess registries = new RegistryAccess.ImmutableRegistryAccess(List.of(new MappedRegistry<>(Registries.STRUCTURE)));

    @BeforeAll
    static void start() {
        level = Started.launcher().server.overworld();
    }

    /** A terrain generator whose surface lies at the given height everywhere. */
    static ChunkGenerator flat(int surface) {
        // An anonymous generator that overrides only getBaseHeight. It returns the same surface
        // for every column, whatever the heightmap type.
        return new ChunkGenerator() {
            @Override
            public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
                return surface;
            }
        };
    }

    static Structure.GenerationContext context(ChunkGenerator generator, ChunkPos chunk) {
        // Uses seed 1, the overworld as height accessor, and a biome predicate that accepts any
        // biome.
        return new Structure.GenerationContext(registries, generator, new RandomState(1), null, new WorldgenRandom(RandomSource.create(7)), 1, chunk, level, b -> true);
    }

    static Structure.StructureSettings settings() {
        return new Structure.StructureSettings(HolderSet.empty());
    }

    /** Places the start's pieces as the host does for the chunk: at the bottom centre of the piece's box. */
    static StructurePiece generate(Structure structure, ChunkGenerator generator, ChunkPos chunk) {
        // orElseThrow fails the test if the structure finds no generation point in the chunk.
        var stub = structure.findValidGenerationPoint(context(generator, chunk)).orElseThrow();
        var pieces = stub.getPiecesBuilder().build();
        // Each geyser must yield exactly one piece.
        assertEquals(1, pieces.size());
        var piece = pieces.getFirst();
        var box = piece.getBoundingBox();
        var center = box.getCenter();
        // Post-processes over the whole chunk column from y -64 to 319. The reference position is
        // the bottom centre of the piece's box; for the surface geyser that is the centre column
        // at y 79.
        piece.postProcess(level, null, generator, RandomSource.create(3), new BoundingBox(chunk.getMinBlockX(), -64, chunk.getMinBlockZ(), chunk.getMaxBlockX(), 319, chunk.getMaxBlockZ()), chunk, new BlockPos(center.getX(), box.minY(), center.getZ()));
        return piece;
    }

    @Test
    void surfaceGeyserPlacesTheNodeRingedBySurroundingBlocksOnTheSurface() {
        var geyser = new SurfaceGeyserStructure(BlockStateProvider.simple(WorldContent.Block.Geyser.block()), BlockStateProvider.simple(Blocks.GRAVEL),
                ConstantFloat.of(6), ConstantFloat.of(3), settings());
        assertEquals(WorldStructures.SurfaceGeyserType.value(), geyser.type());
        // 6000 >> 4 is chunk 375, which covers block x from 6000 to 6015.
        var chunk = new ChunkPos(6000 >> 4, 0);
        var piece = generate(geyser, flat(80), chunk);
        assertInstanceOf(SurfaceGeyserPiece.class, piece);
        var box = piece.getBoundingBox();
        // Radius 6 gives a half-width of 1; the box starts on the surface (79) and is 3 high.
        assertEquals(79, box.minY());
        assertEquals(3, box.getXSpan());
        // The geyser node sits at the box's centre column, on the surface layer at y 79.
        var node = new BlockPos(box.getCenter().getX(), 79, box.getCenter().getZ());
        assertTrue(node.getX() >= chunk.getMinBlockX() && node.getX() <= chunk.getMaxBlockX());
        assertEquals(WorldContent.Block.Geyser.block(), level.getBlockState(node).getBlock());
        // The eight blocks around the node at the same height must all be the surrounding gravel.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (dx != 0 || dz != 0)
                    assertEquals(Blocks.GRAVEL, level.getBlockState(node.offset(dx, 0, dz)).getBlock());
        // No surface geyser where the ground lies below sea level.
        assertTrue(geyser.findValidGenerationPoint(context(flat(50), chunk)).isEmpty());
    }

    @Test
    void caveGeyserCarvesASealedPocketAtTheChunkCentre() {
        var geyser = new CaveGeyserStructure(BlockStateProvider.simple(WorldContent.Block.Geyser.block()), BlockStateProvider.simple(Blocks.STONE),
                ConstantFloat.of(2), ConstantFloat.of(4), settings());
        // Chunk 377 covers block x from 6032 to 6047, so the pocket centre column is x 6040, z 8.
        var chunk = new ChunkPos((6000 >> 4) + 2, 0);
        // Surface at 80: the pocket floor is 32 below the top block, at 47, snapped to the chunk centre.
        var floor = new BlockPos(chunk.getMinBlockX() + 8, 47, chunk.getMinBlockZ() + 8);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // Water at (6043, 49, 8), three blocks east of the floor and two up, next to the pocket.
        var water = floor.offset(3, 2, 0);
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        var piece = generate(geyser, flat(80), chunk);
        assertInstanceOf(CaveGeyserPiece.class, piece);
        assertEquals(WorldContent.Block.Geyser.block(), level.getBlockState(floor).getBlock());
        // Height 4 clears the four blocks above the node to cave air.
        for (int dy = 1; dy <= 4; dy++)
            assertEquals(Blocks.CAVE_AIR, level.getBlockState(floor.above(dy)).getBlock());
        // One block east at y + 2 is also cleared, so the pocket is wider than the single node
        // column.
        assertEquals(Blocks.CAVE_AIR, level.getBlockState(floor.offset(1, 2, 0)).getBlock());
        // Water next to the pocket is sealed with the filler for its depth (stone between sea level - 63 and - 5).
        assertEquals(Blocks.STONE, level.getBlockState(water).getBlock());
    }

    @Test
    void caveGeyserWithoutAFloorAtItsDepthSettlesOnTheFirstSolidBlockBelow() {
        var geyser = new CaveGeyserStructure(BlockStateProvider.simple(WorldContent.Block.Geyser.block()), BlockStateProvider.simple(Blocks.STONE),
                ConstantFloat.of(2), ConstantFloat.of(4), settings());
        // Chunk 379 covers block x from 6064 to 6079, so the floor column is x 6072, z 8.
        var chunk = new ChunkPos((6000 >> 4) + 4, 0);
        // Nothing at the pocket's depth (47); the only solid block of the column lies at 20.
        var floor = new BlockPos(chunk.getMinBlockX() + 8, 20, chunk.getMinBlockZ() + 8);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        generate(geyser, flat(80), chunk);
        assertEquals(WorldContent.Block.Geyser.block(), level.getBlockState(floor).getBlock());
        // The block directly above the settled node is cave air.
        assertEquals(Blocks.CAVE_AIR, level.getBlockState(floor.above()).getBlock());
    }

    @Test
    void caveGeyserPieceKeepsItsClearingSizeThroughSaving() {
        var geyser = new CaveGeyserStructure(BlockStateProvider.simple(WorldContent.Block.Geyser.block()), BlockStateProvider.simple(Blocks.STONE),
                ConstantFloat.of(7), ConstantFloat.of(15), settings());
        // Position 6037 lies in chunk 377, which starts at 6032 and has its centre at 6040, so the
        // box spans 6039 to 6041 in x. z 5 lies in chunk 0, centre 8, so z spans 7 to 9. Height is
        // 30 to 40.
        var piece = new CaveGeyserPiece(new BlockPos(6037, 30, 5), net.minecraft.core.Holder.direct(geyser), 7, 15);
        // Radius 7 and height 15 give a 3-wide, 10-high box around the chunk centre.
        assertEquals(new BoundingBox(6039, 30, 7, 6041, 40, 9), piece.getBoundingBox());
        var context = new StructurePieceSerializationContext(registries);
        var tag = piece.createTag(context);
        // getFloatOr returns 0 for a missing key, so a value of 7 shows the radius was really
        // written under clearing_radius.
        assertEquals(7.0F, tag.getFloatOr("clearing_radius", 0));
        // Loads through the registered cave piece type, as saved chunks would.
        var loaded = WorldStructures.CaveNodePiece.value().load(context, tag);
        assertInstanceOf(CaveGeyserPiece.class, loaded);
        assertEquals(piece.getBoundingBox(), loaded.getBoundingBox());
        assertEquals(15.0F, loaded.createTag(context).getFloatOr("clearing_height", 0));
        // A piece saved without the sizes loads with 5 for both.
        var bare = WorldStructures.CaveNodePiece.value().load(context, new CompoundTag());
        // Only the radius of the bare piece is checked here.
        assertEquals(5.0F, bare.createTag(context).getFloatOr("clearing_radius", 0));
    }
}
