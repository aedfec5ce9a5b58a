/*
 * Reads a pipe block-state definition that pairs the vanilla variant dispatcher with a list of
 * variations. It wraps each block state's vanilla unbaked model in a PipeUnbakedModel that shares
 * that list. A Variation names up to six models: core, straight, cap, extract, insert and short
 * straight. A missing name becomes the EMPTY sentinel and bakes to null, so the baked model falls
 * back to variation 0. The straight model is baked once per axis and the connection models once
 * per direction, each rotated, so one authored model serves every orientation.
 */
package tv.melsatra.xycraft.machines.client.models;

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

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.core.XyCraft;

public class PipeBlockModelDefinition implements CustomBlockModelDefinition {
    /**
     * Decodes the usual vanilla variant fields together with a "variations" list; list order fixes
     * the index each variation has in the baked model's arrays.
     */
    public static final MapCodec<PipeBlockModelDefinition> MAP_CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    BlockStateModelDispatcher.VANILLA_CODEC.forGetter(def -> ((PipeBlockModelDefinition) def).baseDefinition),
                    Variation.MAP_CODEC.codec().listOf().fieldOf("variations").forGetter(data -> ((PipeBlockModelDefinition) data).variations)
            ).apply(instance, PipeBlockModelDefinition::new)
    );

    private final BlockStateModelDispatcher baseDefinition;
    private final List<Variation> variations = new ArrayList<>();

    /**
     * The entries are copied into this object's own list, so later changes to the passed list do
     * not reach it.
     */
    public PipeBlockModelDefinition(BlockStateModelDispatcher baseDefinition, List<Variation> variations) {
        this.baseDefinition = baseDefinition;
        this.variations.addAll(variations);
    }

    @Override
    public Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(StateDefinition<Block, BlockState> states, Supplier<String> sourceSupplier) {
        var vanilla = baseDefinition.instantiate(states, sourceSupplier);

        // Keyed by identity because block states are shared instances; each state gets its own
        // wrapper, but all wrappers share one variations list.
        var modelMap = new IdentityHashMap<BlockState, BlockStateModel.UnbakedRoot>();

        for (Map.Entry<BlockState, BlockStateModel.UnbakedRoot> entry : vanilla.entrySet()) {
            modelMap.put(entry.getKey(), new PipeUnbakedModel(entry.getKey(), entry.getValue(), variations));
        }

        return modelMap;
    }

    @Override
    public MapCodec<? extends CustomBlockModelDefinition> codec() {
        return MAP_CODEC;
    }

    public record Variation(
            Identifier straight,
            Identifier cap,
            Identifier core,
            Identifier extract,
            Identifier insert,
            Identifier shortStraight
    ) {
        /**
         * Sentinel for a missing field; it is compared with ==, so only this exact instance counts
         * as absent.
         */
        private final static Identifier EMPTY = XyCraft.id("empty_default");

        public static final MapCodec<Variation> MAP_CODEC = RecordCodecBuilder.mapCodec(
                instance -> instance.group(
                        Identifier.CODEC.optionalFieldOf("straight").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::straight),
                        Identifier.CODEC.optionalFieldOf("cap").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::cap),
                        Identifier.CODEC.optionalFieldOf("core").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::core),
                        Identifier.CODEC.optionalFieldOf("extract").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::extract),
                        Identifier.CODEC.optionalFieldOf("insert").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::insert),
                        Identifier.CODEC.optionalFieldOf("short_straight").xmap(Variation::optionalResource, Variation::presentResource).forGetter(Variation::shortStraight)
                ).apply(instance, Variation::new)
        );

        /**
         * Decode side: a field missing from JSON becomes EMPTY.
         */
        private static Identifier optionalResource(Optional<Identifier> opt) {
            return opt.orElse(EMPTY);
        }

        /**
         * Encode side: EMPTY turns back into an omitted field, so an encode after a decode keeps
         * missing fields missing.
         */
        private static Optional<Identifier> presentResource(Identifier id) {
            return id == EMPTY ? Optional.empty() : Optional.ofNullable(id);
        }

        /**
         * Returns null when no core is named; PipeBakedModel then uses variation 0's core.
         */
        public SingleVariant getCore(ModelBaker baker) {
            if (core == EMPTY) return null;
            return new SingleVariant(SimpleModelWrapper.bake(baker, core, BlockModelRotation.IDENTITY));
        }

        public Reference2ObjectOpenHashMap<Direction.Axis, BlockStateModel> getStraightFromAxis(ModelBaker baker) {
            if (straight == EMPTY) return null;
            var straightMap = new Reference2ObjectOpenHashMap<Direction.Axis, BlockStateModel>();
            // The same model is baked three times: unrotated for Y, turned 90 degrees about X for
            // Z, and 90 degrees about both X and Y for X, so the source model must run along Y.
            straightMap.put(Direction.Axis.X, new SingleVariant(SimpleModelWrapper.bake(baker, straight, BlockModelRotation.get(Quadrant.fromXYAngles(Quadrant.R90, Quadrant.R90)))));
            straightMap.put(Direction.Axis.Y, new SingleVariant(SimpleModelWrapper.bake(baker, straight, BlockModelRotation.IDENTITY)));
            straightMap.put(Direction.Axis.Z, new SingleVariant(SimpleModelWrapper.bake(baker, straight, BlockModelRotation.get(Quadrant.fromXYAngles(Quadrant.R90, Quadrant.R0)))));
            return straightMap;
        }

        public Reference2ObjectOpenHashMap<Direction, BlockStateModel> getCapFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, cap);
        }

        public Reference2ObjectOpenHashMap<Direction, BlockStateModel> getExtractFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, extract);
        }

        public Reference2ObjectOpenHashMap<Direction, BlockStateModel> getInsertFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, insert);
        }

        public Reference2ObjectOpenHashMap<Direction, BlockStateModel> getShortStraightFromDir(ModelBaker baker) {
            return getModelFromDirs(baker, shortStraight);
        }

        /**
         * Bakes one copy per direction, each turned by the rotation of the opposite direction, so
         * a piece authored for one facing covers all sides; returns null when the model is absent.
         */
        private Reference2ObjectOpenHashMap<Direction, BlockStateModel> getModelFromDirs(ModelBaker baker, Identifier loc) {
            if (loc == EMPTY) return null;
            var map = new Reference2ObjectOpenHashMap<Direction, BlockStateModel>();
            for (Direction direction : DirectionUtils.CACHED_VALUES) {
                // Direction.getRotation yields a quaternion, and writing it into a fresh Matrix4f
                // gives the matrix form that Transformation takes.
                var transform = new Transformation(direction.getOpposite().getRotation().get(new Matrix4f()));
                map.put(direction, new SingleVariant(SimpleModelWrapper.bake(baker, loc, new TransformedModelState(transform))));
            }
            return map;
        }

        /**
         * Lets a transformation built from a matrix be passed wherever baking expects a
         * ModelState.
         */
        public record TransformedModelState(Transformation transform) implements ModelState {
            @Override
            public Transformation transformation() {
                return transform;
            }
        }

        /**
         * Registers only named models as dependencies so the baker loads them before baking; EMPTY
         * is skipped because it stands for an absent field.
         */
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            if (core != EMPTY) resolver.markDependency(core);
            if (straight != EMPTY) resolver.markDependency(straight);
            if (extract != EMPTY) resolver.markDependency(extract);
            if (insert != EMPTY) resolver.markDependency(insert);
            if (shortStraight != EMPTY) resolver.markDependency(shortStraight);
            if (cap != EMPTY) resolver.markDependency(cap);
        }
    }
}
