/*
 * Defines the cave geyser structure, which places its start at the minimum X/Z corner column of
 * each chunk, 32 blocks below the first occupied height of the ocean-floor worldgen heightmap. It
 * adds one CaveGeyserPiece that carries the sampled clearing radius and height. The codec, the
 * sampling and the generation stub all come from HarvestableNodeStructure.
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

public class CaveGeyserStructure extends HarvestableNodeStructure {
    /**
     * Built through the shared makeCodec, so its JSON fields are the same as those of
     * SurfaceGeyserStructure.
     */
    public static final MapCodec<CaveGeyserStructure> CODEC = makeCodec(CaveGeyserStructure::new);

    public CaveGeyserStructure(BlockStateProvider nodeBlockProvider, BlockStateProvider surroundingBlockProvider, FloatProvider clearanceRadius, FloatProvider clearanceHeight, StructureSettings settings) {
        super(nodeBlockProvider, surroundingBlockProvider, clearanceRadius, clearanceHeight, settings);
    }

    @Override
    protected Optional<BlockPos> getStartPos(GenerationContext context, WorldgenRandom random) {
        // The chunk coordinate is shifted to the chunk's first block, for example chunk 3 gives X
        // 48. CaveGeyserPiece later snaps this to the column at offset 8 inside the chunk.
        var placeX = SectionPos.sectionToBlockCoord(context.chunkPos().x());
        var placeZ = SectionPos.sectionToBlockCoord(context.chunkPos().z());
        // There is no sea-level check here, so a start is always returned. For example, an
        // occupied height of 70 gives Y 38, and the piece then searches for a real floor in
        // postProcess.
        var placeY = context.chunkGenerator().getFirstOccupiedHeight(
                placeX, placeZ,
                Heightmap.Types.OCEAN_FLOOR_WG,
                context.heightAccessor(),
                context.randomState()
        ) - 32;
        return Optional.of(new BlockPos(placeX, placeY, placeZ));
    }

    @Override
    protected void createStructure(StructurePiecesBuilder structurePiecesBuilder, RegistryAccess registryAccess, BlockPos center, float radius, float height) {
        // The piece gets a holder for this structure so that it can save it and later read the
        // node and surrounding providers. lookupOrThrow throws if the structure registry is
        // missing.
        structurePiecesBuilder.addPiece(new CaveGeyserPiece(
                center,
                registryAccess.lookupOrThrow(Registries.STRUCTURE).wrapAsHolder(this),
                radius,
                height
        ));
    }

    @Override
    public StructureType<CaveGeyserStructure> type() {
        return WorldStructures.CaveGeyserType.value();
    }
}
