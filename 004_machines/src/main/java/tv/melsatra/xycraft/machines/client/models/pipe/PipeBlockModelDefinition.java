/*
 * Defines the custom block-model format for pipes: the standard blockstate dispatcher plus a JSON
 * list of variations. instantiate expands the standard definition into per-state unbaked roots and
 * wraps each one in a PipeUnbakedModel that shares the variation list. Each Variation names up to
 * six model ids. Absent ids become the EMPTY sentinel, which its getters turn into null so the
 * baked model falls back to variation 0. Directional pieces are baked once per direction, and
 * straight pieces once per axis.
 */
package tv.melsatra.xycraft.machines.client.models.pipe;

import com.mojang.math.Quadrant;
import com.mojang.math.Transformation;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.client.model.block.CustomBlockModelDefinition;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.core.XyCraft;

public class PipeBlockModelDefinition implements CustomBlockModelDefinition {
    /**
     * Standard dispatcher fields plus a required "variations" list of Variation objects.
     */
    public static final MapCodec<PipeBlockModelDefinition> MAP_CODEC = RecordCodecBuilder.mapCodec(s -> s.group(
                    BlockStateModelDispatcher.VANILLA_CODEC.forGetter(r -> r.baseDefinition),
                    Variation.MAP_CODEC.codec().listOf().fieldOf("variations").forGetter(v -> v.variations)
            )
            .apply(s, PipeBlockModelDefinition::new));

    private final BlockStateModelDispatcher baseDefinition;
    /**
     * Filled by copying the given list into this instance's own ArrayList.
     */
    private final List<Variation> variations = new ArrayList<Variation>();

    public PipeBlockModelDefinition(BlockStateModelDispatcher baseDefinition, List<Variation> variations) {
        this.baseDefinition = baseDefinition;
        this.variations.addAll(variations);
    }

    @Override
    public Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(StateDefinition<Block, BlockState> defs, Supplier<String> blockName) {
        final var vanilla = baseDefinition.instantiate(defs, blockName);
        // Block states are canonical instances, so reference keys suffice.
        final var modelMap = new IdentityHashMap<BlockState, BlockStateModel.UnbakedRoot>();
        for (final var entry : vanilla.entrySet()) {
            // Each state gets its own unbaked wrapper; all of them share one variations list.
            modelMap.put(entry.getKey(), new PipeUnbakedModel(entry.getKey(), entry.getValue(), variations));
        }
        return modelMap;
    }

    @Override
    public MapCodec<? extends CustomBlockModelDefinition> codec() {
        return MAP_CODEC;
    }

    public record Variation(Identifier straight, Identifier cap, Identifier core, Identifier extract, Identifier insert, Identifier shortStraight) {
        /**
         * All checks use ==, so only this instance, produced by optionalResource, counts as
         * absent.
         */
        private static final Identifier EMPTY = XyCraft.id("empty_default");
        /**
         * Each field is optional; absence decodes to EMPTY, and EMPTY encodes back to an absent
         * field. The short straight field is spelled "short_straight".
         */
        public static final MapCodec<Variation> MAP_CODEC = RecordCodecBuilder.mapCodec(s -> s.group(
                Identifier.CODEC.optionalFieldOf("straight").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::straight),
                Identifier.CODEC.optionalFieldOf("cap").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::cap),
                Identifier.CODEC.optionalFieldOf("core").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::core),
                Identifier.CODEC.optionalFieldOf("extract").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::extract),
                Identifier.CODEC.optionalFieldOf("insert").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::insert),
                Identifier.CODEC.optionalFieldOf("short_straight").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::shortStraight)
        ).apply(s, Variation::new));

        private static Identifier optionalResource(Optional<Identifier> opt) {
            return opt.orElse(EMPTY);
        }

        /**
         * Inverse of optionalResource for encoding; the sentinel becomes Optional.empty().
         */
        private static Optional<Identifier> presentResource(@Nullable Identifier id) {
            return id == EMPTY ? Optional.empty() : Optional.ofNullable(id);
        }

        /**
         * Null when no core is named; otherwise the core is baked unrotated.
         */
        public @Nullable SingleVariant getCore(ModelBaker baker) {
            if (core == EMPTY) return null;
            return new SingleVariant(SimpleModelWrapper.bake(baker, core, BlockModelRotation.IDENTITY));
        }

        /**
         * The unrotated model serves Y; X and Z are baked with 90-degree quadrant rotations.
         * Returns null when no straight model is named.
         */
        public @Nullable Reference2ObjectOpenHashMap<Direction.Axis, BlockStateModel> getStraightFromAxis(ModelBaker baker) {
            if (straight == EMPTY) return null;

            final var straightMap = new Reference2ObjectOpenHashMap<Direction.Axis, BlockStateModel>();
            straightMap.put(Direction.Axis.X, new SingleVariant(SimpleModelWrapper.bake(baker, straight, BlockModelRotation.get(Quadrant.fromXYAngles(Quadrant.R90, Quadrant.R90)))));
            straightMap.put(Direction.Axis.Y, new SingleVariant(SimpleModelWrapper.bake(baker, straight, BlockModelRotation.IDENTITY)));
            straightMap.put(Direction.Axis.Z, new SingleVariant(SimpleModelWrapper.bake(baker, straight, BlockModelRotation.get(Quadrant.fromXYAngles(Quadrant.R90, Quadrant.R0)))));
            return straightMap;
        }

        public @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel> getCapFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, cap);
        }

        public @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel> getExtractFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, extract);
        }

        public @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel> getInsertFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, insert);
        }

        public @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel> getShortStraightFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, shortStraight);
        }


        /**
         * Bakes one copy per direction from CACHED_VALUES, or returns null when no id is named;
         * the cap, extract, insert and short-straight getters all share this.
         */
        private @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel> getModelFromDirs(ModelBaker baker, Identifier loc) {
            if (loc == EMPTY) return null;

            final var map = new Reference2ObjectOpenHashMap<Direction, BlockStateModel>();
            for (final var direction : DirectionUtils.CACHED_VALUES) {
                var transform = new Transformation(new Matrix4f());
                var invertScale = new Transformation(new Matrix4f().scale(-1, 1, 1));
                // The rotation comes from the opposite direction's quaternion, converted into a
                // 4x4 matrix.
                var rotation = new Transformation(direction.getOpposite().getRotation().get(new Matrix4f()));
                transform = rotation;
            
                // The direction travels with the state so the face transformation can depend on
                // it.
                map.put(direction, new SingleVariant(SimpleModelWrapper.bake(baker, loc, new TransformedModelState(transform, direction))));
            }
            return map;
        }

        /**
         * Model state for directional pieces; the transformation component serves as
         * ModelState.transformation().
         */
        public record TransformedModelState(Transformation transformation, Direction direction, Matrix4fc tempFace, Matrix4fc tempInvert) implements ModelState {
            private static final Matrix4fc INVERT_HORIZONTAL = new Matrix4f().scale(-1, 1, -1);
            private static final Matrix4fc INVERT_VERTICAL = new Matrix4f().scale(-1, -1, 1);

            public TransformedModelState(Transformation transform, Direction direction) {
                this(transform, direction, null, null);
            }

            /**
             * Positive-direction pieces get NO_TRANSFORM. For negative ones, faces on X or Z axes
             * mirror via scale(-1,1,-1) and Y faces via scale(-1,-1,1). Example: direction DOWN
             * with face NORTH gives INVERT_HORIZONTAL.
             */
            @Override
            public Matrix4fc inverseFaceTransformation(final Direction face) {
                if(direction.getAxisDirection() == Direction.AxisDirection.POSITIVE)
                    return NO_TRANSFORM;

                return switch(face.getAxis().getPlane()) {
                    case HORIZONTAL -> INVERT_HORIZONTAL;
                    case VERTICAL -> INVERT_VERTICAL;
                };
            }
        }

        /**
         * Registers only named ids, so EMPTY is never requested as a model.
         */
        public void resolveDependencies(final ResolvableModel.Resolver resolver) {
            if (core != EMPTY) resolver.markDependency(core);
            if (straight != EMPTY) resolver.markDependency(straight);
            if (extract != EMPTY) resolver.markDependency(extract);
            if (insert != EMPTY) resolver.markDependency(insert);
            if (shortStraight != EMPTY) resolver.markDependency(shortStraight);
            if (cap != EMPTY) resolver.markDependency(cap);
        }
    }
}
