/*
 * Renders a pipe block by reading an integer connection key from the block's model data and
 * pairing it with a random variation index. When the key matches one of three straight-run keys,
 * it emits a single straight model rotated to that axis. Otherwise it emits the core plus one
 * piece per direction, chosen from two-bit connection fields. The per-variation arrays are
 * parallel, and a null entry falls back to index 0. Built part lists are cached by key and index,
 * so each combination is assembled only once.
 */
package tv.melsatra.xycraft.machines.client.models.pipe;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;
import net.neoforged.neoforge.model.data.ModelData;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlockEntity;

public class PipeBakedModel extends DelegateBlockStateModel {
    /**
     * The key makeModelKey yields when only the X-facing sides are Transfer; an exact match
     * selects the single straight-along-X model.
     */
    private static final int StraightXKey = PipeBlockEntity.makeModelKey(f -> f.getAxis() == Direction.Axis.X ? PipeConnectionType.Transfer : PipeConnectionType.None);
    private static final int StraightYKey = PipeBlockEntity.makeModelKey(f -> f.getAxis() == Direction.Axis.Y ? PipeConnectionType.Transfer : PipeConnectionType.None);
    private static final int StraightZKey = PipeBlockEntity.makeModelKey(f -> f.getAxis() == Direction.Axis.Z ? PipeConnectionType.Transfer : PipeConnectionType.None);
    /**
     * Keyed by Key values; the concurrent map lets collectParts calls read and insert without
     * extra locking.
     */
    private final Map<Object, List<BlockStateModelPart>> cache = new ConcurrentHashMap<Object, List<BlockStateModelPart>>();
    private final BlockState state;
    /**
     * One slot per variation; slots may be null for variations lacking that piece, and lookups
     * then use slot 0.
     */
    private final @Nullable BlockStateModel[] _core;
    private final @Nullable Reference2ObjectMap<Direction.Axis, BlockStateModel>[] _straight;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _cap;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _extract;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _insert;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _shortStraight;

    /**
     * Arrays are stored as given. Element 0 of each must be non-null because every fallback lands
     * there; an empty array fails here with ArrayIndexOutOfBoundsException.
     */
    public PipeBakedModel(BlockStateModel rootModel,
                          BlockState state,
                          BlockStateModel[] core,
                          Reference2ObjectMap<Direction.Axis, BlockStateModel>[] straight,
                          Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] cap,
                          Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] extract,
                          Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] insert,
                          Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] shortStraight) {
        super(rootModel);
        this.state = state;
        this._core = core;
        this._straight = straight;
        this._extract = extract;
        this._insert = insert;
        this._shortStraight = shortStraight;
        this._cap = cap;

        Objects.requireNonNull(_core[0]);
        Objects.requireNonNull(_straight[0]);
        Objects.requireNonNull(_cap[0]);
        Objects.requireNonNull(_extract[0]);
        Objects.requireNonNull(_insert[0]);
        Objects.requireNonNull(_shortStraight[0]);
    }

    /**
     * Cached so the two-bit field indexes constants by declaration order; the exhaustive switch
     * below means value 0..3 maps to the four constants in that order.
     */
    private static final PipeConnectionType[] ConnectionTypes = PipeConnectionType.values();

    /**
     * Always the first core's particle, whatever the position or connections.
     */
    @Override
    public Material.@Nullable Baked particleMaterial(BlockAndTintGetter l, BlockPos p, BlockState s) {
        return Objects.requireNonNull(_core[0]).particleMaterial(l, p, s);
    }

    /**
     * Draws the same random int as collectParts, so a given random seed yields the same variation
     * index in both; a missing model key gives Key.Default.
     */
    @Override
    public @Nullable Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        final var modelData = level.getModelData(pos);
        final var modelDataKey = modelData.get(PipeBlockEntity.ModelPropKey);
        return Key.create(modelDataKey, random.nextInt(_core.length));
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> list) {
        // Root model parts come first and are not part of the cached list.
        super.collectParts(level, pos, state, random, list);

        final var modelData = level.getModelData(pos);
        final var modelDataKey = modelData.get(PipeBlockEntity.ModelPropKey);
        final var key = Key.create(modelDataKey, random.nextInt(_core.length));
        // Identity check works because create returns the shared Default instance for a null model
        // key; such blocks render only core 0.
        if (key == Key.Default) {
            Objects.requireNonNull(_core[0]).collectParts(level, pos, state, random, list);
            return;
        }

        var core = _core[key.index];
        if (core == null) core = _core[0];

        if (modelDataKey == null) {
            Objects.requireNonNull(core).collectParts(level, pos, state, random, list);
            return;
        }

        // An empty cached list counts as a miss and is rebuilt.
        final var current = cache.get(key);
        if (current != null && !current.isEmpty()) {
            list.addAll(current);
            return;
        }
        // Parts go into a fresh list, so the cache holds only pipe parts and not the root parts
        // already in the output list.
        final var self = new ObjectArrayList<BlockStateModelPart>();
        {
            var straight = _straight[key.index];
            if (straight == null) straight = Objects.requireNonNull(_straight[0]);

            // Straight keys replace core and caps entirely with one rotated model.
            if (key.modelKey == StraightXKey) {
                straight.get(Direction.Axis.X).collectParts(level, pos, this.state, random, self);
            } else if (key.modelKey == StraightYKey) {
                straight.get(Direction.Axis.Y).collectParts(level, pos, this.state, random, self);
            } else if (key.modelKey == StraightZKey) {
                straight.get(Direction.Axis.Z).collectParts(level, pos, this.state, random, self);
            } else {
                // Parts are collected with the state captured at construction rather than the
                // state argument.
                core.collectParts(level, pos, this.state, random, self);
                for (final var dir : DirectionUtils.CACHED_VALUES) {
                    // Two bits per direction encode the connection type
                    final var conKey = (key.modelKey >> dir.ordinal() * 2) & 0b11;
                    final var modelMapArray = switch (ConnectionTypes[conKey]) {
                        case None -> _cap;
                        case Insert -> _insert;
                        case Extract -> _extract;
                        case Transfer -> _shortStraight;
                    };
                    // Falls back to slot 0 of the chosen array when this variation has no map for
                    // that type.
                    final var connectionModel = modelMapArray[modelMapArray[key.index] == null ? 0 : key.index].get(dir);
                    connectionModel.collectParts(level, pos, this.state, random, self);
                }
            }
        }
        // The list is fully built before it is cached, so readers of the cache never see a partial
        // list.
        list.addAll(self);
        cache.put(key, self);
    }

    /**
     * Record equality over both fields makes it usable as the cache key; Default uses modelKey -1
     * and index 0.
     */
    private record Key(int modelKey, int index) {
        private static final Key Default = new Key(-1, 0);

        public static Key create(@Nullable Integer modelKey, int index) {
            if (modelKey == null) return Default;
            return new Key(modelKey, index);
        }
    }
}
