/*
 * Base for node structures that are configured by two block-state providers and two float ranges.
 * findGenerationPoint asks the subclass for a start position, then samples the radius and the
 * height from the same random. It passes those values to the subclass's createStructure through a
 * generation stub. An empty start position means no structure in that chunk.
 */
package tv.melsatra.xycraft.world.content.generation;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.util.valueproviders.FloatProviders;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class HarvestableNodeStructure extends Structure {
    /**
     * The field order here must match the constructor's parameter order. The codec rejects a
     * clearance_radius provider outside 0 to 7 and a clearance_height provider outside 0 to 15.
     */
    static <T extends HarvestableNodeStructure> MapCodec<T> makeCodec(Function5<BlockStateProvider, BlockStateProvider, FloatProvider, FloatProvider, StructureSettings, T> constructor) {
        return RecordCodecBuilder.mapCodec(inst -> inst
                .group(
                        BlockStateProvider.CODEC.fieldOf("node_block").forGetter(t -> t.nodeBlockProvider),
                        BlockStateProvider.CODEC.fieldOf("surrounding_block").forGetter(t -> t.surroundingBlockProvider),
                        FloatProviders.codec(0, 7).fieldOf("clearance_radius").forGetter(t -> t.clearanceRadius),
                        FloatProviders.codec(0, 15).fieldOf("clearance_height").forGetter(t -> t.clearanceHeight),
                        Structure.settingsCodec(inst)
                ).apply(inst, constructor));
    }

    /**
     * placeSpring uses this provider to choose the center block, and uses the surrounding provider
     * for the eight blocks around it.
     */
    protected final BlockStateProvider nodeBlockProvider;
    protected final BlockStateProvider surroundingBlockProvider;
    protected final FloatProvider clearanceRadius;
    protected final FloatProvider clearanceHeight;

    public HarvestableNodeStructure(BlockStateProvider nodeBlockProvider, BlockStateProvider surroundingBlockProvider, FloatProvider clearanceRadius, FloatProvider clearanceHeight, StructureSettings settings) {
        super(settings);
        this.nodeBlockProvider = nodeBlockProvider;
        this.surroundingBlockProvider = surroundingBlockProvider;
        this.clearanceRadius = clearanceRadius;
        this.clearanceHeight = clearanceHeight;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        var random = context.random();

        Optional<BlockPos> possiblePlacement = getStartPos(context, random);
        // Subclasses use an empty result to skip the chunk, for example SurfaceGeyserStructure
        // does this when the ground is below sea level.
        if (possiblePlacement.isEmpty()) return Optional.empty();

        var wellspringPos = possiblePlacement.get();
        // The values are sampled now rather than inside the lambda, so the piece gets fixed
        // numbers. The draws follow the subclass's getStartPos draws in the same random sequence.
        var radius = clearanceRadius.sample(random);
        var height = clearanceHeight.sample(random);

        return Optional.of(new Structure.GenerationStub(
                wellspringPos,
                builder -> createStructure(
                        builder,
                        context.registryAccess(),
                        wellspringPos,
                        radius,
                        height
                )
        ));
    }

    /**
     * Returns the node's base position, or empty to generate nothing. It may consume values from
     * the random before the radius and height are drawn.
     */
    protected abstract Optional<BlockPos> getStartPos(GenerationContext context, WorldgenRandom random);

    /**
     * Must add the pieces for this structure to the builder, using the radius and height already
     * sampled.
     */
    protected abstract void createStructure(StructurePiecesBuilder builder, RegistryAccess registryAccess, BlockPos wellspringPos, float radius, float height);
}
