/*
 * Defines the surface geyser structure. It picks a random column in the chunk and places the start
 * at that column's first occupied ocean-floor height. It generates nothing when that height is
 * below sea level. A match adds one SurfaceGeyserPiece with the sampled radius and height, and the
 * shared codec and sampling come from HarvestableNodeStructure.
 */
package tv.melsatra.xycraft.world.content.generation;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import tv.melsatra.xycraft.world.content.registries.WorldStructures;

public class SurfaceGeyserStructure extends HarvestableNodeStructure {
    public static final MapCodec<SurfaceGeyserStructure> CODEC = makeCodec(SurfaceGeyserStructure::new);

    public SurfaceGeyserStructure(BlockStateProvider nodeBlockProvider, BlockStateProvider surroundingBlockProvider, FloatProvider clearanceRadius, FloatProvider clearanceHeight, StructureSettings settings) {
        super(nodeBlockProvider, surroundingBlockProvider, clearanceRadius, clearanceHeight, settings);
    }

    @Override
    protected Optional<BlockPos> getStartPos(GenerationContext context, WorldgenRandom random) {
        // Each nextInt(16) is 0 to 15, added to the chunk's first block. X is drawn before Z, and
        // both come before the radius and height samples.
        var placeX = SectionPos.sectionToBlockCoord(context.chunkPos().x(), random.nextInt(16));
        var placeZ = SectionPos.sectionToBlockCoord(context.chunkPos().z(), random.nextInt(16));
        // No downward offset is used here, unlike the cave variant, so the node sits at the ground
        // surface.
        var placeY = context.chunkGenerator().getFirstOccupiedHeight(
                placeX, placeZ,
                Heightmap.Types.OCEAN_FLOOR_WG,
                context.heightAccessor(),
                context.randomState()
        );

        // A height equal to sea level is still accepted. Anything lower, such as an ocean floor,
        // skips the chunk.
        if (placeY < context.chunkGenerator().getSeaLevel()) {
            return Optional.empty();
        } else {
            return Optional.of(new BlockPos(placeX, placeY, placeZ));
        }
    }

    @Override
    protected void createStructure(StructurePiecesBuilder structurePiecesBuilder, RegistryAccess registryAccess, BlockPos center, float radius, float height) {
        // Passes a holder to this structure so the piece can look up its providers when it places
        // the node.
        structurePiecesBuilder.addPiece(new SurfaceGeyserPiece(
                center,
                registryAccess.lookupOrThrow(Registries.STRUCTURE).wrapAsHolder(this),
                radius,
                height
        ));
    }

    @Override
    public StructureType<SurfaceGeyserStructure> type() {
        // Must return the type registered for this class, or the structure codec cannot resolve
        // it.
        return WorldStructures.SurfaceGeyserType.value();
    }
}
