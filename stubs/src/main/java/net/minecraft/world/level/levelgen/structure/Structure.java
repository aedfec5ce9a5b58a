// Stand-in for the host's Structure: settings plus the generation-point search of a structure kind.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    /** Inline form: {type: "<structure type id>", ...fields of that type}. */
    public static final Codec<Structure> DIRECT_CODEC = Codec.lazyInitialized(
            () -> BuiltInRegistries.STRUCTURE_TYPE.byNameCodec().dispatch(Structure::type, StructureType::codec));
    /** The host refers to registered structures by id; this stand-in writes them inline. */
    public static final Codec<Holder<Structure>> CODEC = DIRECT_CODEC.xmap(Holder::direct, Holder::value);

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /**
     * Passes the result of findGenerationPoint through unchanged, whereas the game's version drops
     * a point whose biome fails context.validBiome.
     */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) { return findGenerationPoint(context); }

    public abstract StructureType<?> type();

    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
                                    GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        /** Biome sets are written as the ids of their entries; reading them back needs the host's registry codecs. */
        private static final Codec<HolderSet<Biome>> BIOMES_CODEC = Identifier.CODEC.listOf().comapFlatMap(
                ids -> DataResult.error(() -> "Reading biome sets " + ids + " needs registry access"),
                set -> {
                    List<Identifier> ids = new ArrayList<>();
                    for (Holder<Biome> h : set) h.unwrapKey().ifPresent(k -> ids.add(k.identifier()));
                    return ids;
                });
        private static final Codec<GenerationStep.Decoration> STEP_CODEC = StringRepresentable.fromEnum(GenerationStep.Decoration::values);
        private static final Codec<TerrainAdjustment> TERRAIN_CODEC = StringRepresentable.fromEnum(TerrainAdjustment::values);
        /**
         * Spawn overrides are neither written nor read, so decoding always gives an empty map,
         * while the game's codec keeps them in a spawn_overrides field.
         */
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                BIOMES_CODEC.fieldOf("biomes").forGetter(StructureSettings::biomes),
                STEP_CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TERRAIN_CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, (biomes, step, terrain) -> new StructureSettings(biomes, Map.of(), step, terrain)));

        public StructureSettings(HolderSet<Biome> biomes) {
            this(biomes, Map.of(), GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE);
        }
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, WorldgenRandom random, long seed,
                                    ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this(position, Either.left(generator));
        }

        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.ifLeft(c -> c.accept(builder)).ifRight(b -> b.build().forEach(builder::addPiece));
            return builder;
        }
    }
}
