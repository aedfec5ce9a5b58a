/*
 * Renders a pipe block by adding pipe geometry to the wrapped root model's parts, chosen by an
 * integer connection key that the block entity publishes as model data. createGeometryKey and
 * collectParts both pair that key with a random variation index to make a Key. collectParts then
 * emits either one straight-through piece for an axis, or a core plus one connection piece per
 * direction, and caches the finished list per Key. Every part array holds one slot per variation,
 * and slot 0 is the fallback whenever the chosen variation lacks that part.
 */
package tv.melsatra.xycraft.machines.client.models;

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

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlockEntity;

public class PipeBakedModel extends DelegateBlockStateModel {
    /**
     * Keys for a pipe joined only at both ends of one axis; for example StraightXKey has Transfer
     * on the two X directions and None elsewhere, and collectParts compares incoming keys against
     * these three.
     */
    private static final int StraightXKey = PipeBlockEntity.makeModelKey(t -> t.getAxis() == Direction.Axis.X ? PipeConnectionType.Transfer : PipeConnectionType.None);
    private static final int StraightYKey = PipeBlockEntity.makeModelKey(t -> t.getAxis() == Direction.Axis.Y ? PipeConnectionType.Transfer : PipeConnectionType.None);
    private static final int StraightZKey = PipeBlockEntity.makeModelKey(t -> t.getAxis() == Direction.Axis.Z ? PipeConnectionType.Transfer : PipeConnectionType.None);
    /**
     * Finished part lists per Key, held in a concurrent map so parallel meshing can read and add
     * entries without a lock; entries are never removed, so it grows with each distinct key and
     * variation seen.
     */
    private final Map<Object, List<BlockStateModelPart>> cache = new ConcurrentHashMap<>();
    private final BlockState state;
    /**
     * One slot per variation, in variation order; a slot is null when that variation defines no
     * such part.
     */
    private final @Nullable BlockStateModel[] _core;
    private final @Nullable Reference2ObjectMap<Direction.Axis, BlockStateModel>[] _straight;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _cap;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _extract;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _insert;
    private final @Nullable Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] _shortStraight;

    public PipeBakedModel(BlockStateModel rootModel, BlockState state, BlockStateModel[] core, Reference2ObjectMap<Direction.Axis, BlockStateModel>[] straight, Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] cap, Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] extract, Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] insert, Reference2ObjectOpenHashMap<Direction, BlockStateModel>[] shortStraight) {
        super(rootModel);

        this.state = state;
        this._core = core;
        this._straight = straight;
        this._extract = extract;
        this._insert = insert;
        this._shortStraight = shortStraight;
        this._cap = cap;

        // Slot 0 must be filled in every array because every lookup falls back to it; with no
        // variations at all, indexing slot 0 fails here as well.
        Objects.requireNonNull(_core[0]);
        Objects.requireNonNull(_straight[0]);
        Objects.requireNonNull(_cap[0]);
        Objects.requireNonNull(_extract[0]);
        Objects.requireNonNull(_insert[0]);
        Objects.requireNonNull(_shortStraight[0]);
    }

    /**
     * values() is cached once; a two-bit field of the model key indexes into it.
     */
    private static final PipeConnectionType[] ConnectionTypes = PipeConnectionType.values();

    @Override
    public Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return Objects.requireNonNull(_core[0]).particleMaterial(level, pos, state);
    }

    @Override
    public @Nullable Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        // The model data value is an Integer key or null; the random index picks a variation in
        // the range 0 to core count minus one.
        var modelData = level.getModelData(pos);
        var modelDataKey = modelData.get(PipeBlockEntity.ModelPropKey);
        return Key.create(modelDataKey, random.nextInt(_core.length));
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts) {
        super.collectParts(level, pos, state, random, parts);

        var modelData = level.getModelData(pos);
        var modelDataKey = modelData.get(PipeBlockEntity.ModelPropKey);
        var key = Key.create(modelDataKey, random.nextInt(_core.length));

        // No model data: draw only the first variation's core.
        if (key == Key.Default) {
            Objects.requireNonNull(_core[0]).collectParts(level, pos, state, random, parts);
            return;
        }

        // A variation without a core falls back to variation 0's.
        var core = _core[key.index];
        if (core == null) core = _core[0];
        if (modelDataKey == null) {
            Objects.requireNonNull(core).collectParts(level, pos, state, random, parts);
            return;
        }

        var current = cache.get(key);
        // An empty cached list counts as a miss and is rebuilt.
        if (current != null && !current.isEmpty()) {
            parts.addAll(current);
            return;
        }
        var list = new ObjectArrayList<BlockStateModelPart>();
        var straight = _straight[key.index];
        if (straight == null) {
            straight = Objects.requireNonNull(_straight[0]);
        }

        // A pipe running straight through on one axis gets a single straight piece in place of the
        // core and the per-direction pieces.
        if (key.modelKey == StraightXKey) {
            straight.get(Direction.Axis.X).collectParts(level, pos, this.state, random, list);
        } else if (key.modelKey == StraightYKey) {
            straight.get(Direction.Axis.Y).collectParts(level, pos, this.state, random, list);
        } else if (key.modelKey == StraightZKey) {
            straight.get(Direction.Axis.Z).collectParts(level, pos, this.state, random, list);
        } else {
            core.collectParts(level, pos, this.state, random, list);
            for (var dir : DirectionUtils.CACHED_VALUES) {
                // Each direction occupies two bits of the model key holding its connection type
                var conKey = (key.modelKey >> (dir.ordinal() * 2)) & 0b11;
                // Example: for SOUTH (ordinal 3) the type sits in bits 6 and 7, so a key of
                // 0b11000000 gives index 3 into ConnectionTypes.
                var modelMapArray = switch (ConnectionTypes[conKey]) {
                    case None -> _cap;
                    case Insert -> _insert;
                    case Extract -> _extract;
                    case Transfer -> _shortStraight;
                };
                // Take this variation's map for the connection type, or variation 0's when it has
                // none.
                var connectionModel = modelMapArray[modelMapArray[key.index] == null ? 0 : key.index].get(dir);
                connectionModel.collectParts(level, pos, this.state, random, list);
            }
        }

        // Two threads building the same key each add their own list and the later put wins.
        parts.addAll(list);
        cache.put(key, list);
    }

    /**
     * Record equality over connection key and variation index makes it usable as a cache key;
     * Default (-1, 0) is one shared instance, so collectParts can test for it with ==.
     */
    private record Key(int modelKey, int index){
        private static final Key Default = new Key(-1, 0);

        public static Key create(@Nullable Integer modelKey, int index){
            if(modelKey == null) return Default;
            return new Key(modelKey, index);
        }
    }
}
