/*
 * Decodes a custom block model definition that names one model and gives either a cell scale or
 * explicit slicing planes per axis, plus a rotation per facing. It then maps every block state to
 * a MachineUnbakedModel by the state's facing. The constructor turns a scale into planes 0..n-1 on
 * each axis, so only the plane map is kept. Because of that, encoding always writes slicing_planes
 * even if scale was read. States share one unbaked model per facing, and a facing with no
 * orientation entry leaves its states unmapped.
 */
package tv.melsatra.xycraft.machines.client.models.machine;

import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Either;
import com.mojang.math.Quadrant;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Keyable;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.client.model.block.CustomBlockModelDefinition;

import org.joml.Vector3ic;

public class MachineBlockModelDefinition implements CustomBlockModelDefinition
{
    /**
     * Key sets that Codec.simpleMap needs to read and write map keys by their serialized names.
     */
    private static Keyable DIRECTION_KEYS = StringRepresentable.keys(Direction.values());
    private static Keyable AXIS_KEYS = StringRepresentable.keys(Direction.Axis.values());
    /**
     * Reads a JSON list of ints checked by POSITIVE_INT into an immutable IntList; encoding hands
     * the IntList back unchanged, since it already is a List of Integer.
     */
    private static Codec<IntList> INT_LIST = ExtraCodecs.POSITIVE_INT.listOf().xmap(values ->
    {
        int[] ints = new int[values.size()];
        for (int i = 0; i < ints.length; i++)
        {
            ints[i] = values.get(i);
        }
        return IntList.of(ints);
    }, Function.identity());
    public static final MapCodec<MachineBlockModelDefinition> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Identifier.CODEC.fieldOf("model").forGetter(def -> def.model),
            Codec.mapEither(ExtraCodecs.VECTOR3I.validate(vec ->
            {
                // Each axis of scale must lie in 1..16; for example [3, 2, 1] passes, while [0, 1,
                // 1] or [17, 1, 1] fails decoding with this message.
                if (vec.x() <= 0 || vec.y() <= 0 || vec.z() <= 0 || vec.x() > 16 || vec.y() > 16 || vec.z() > 16)
                {
                    return DataResult.error(() -> "Vector must be between 1 and 16 on all three axes: " + vec);
                }
                return DataResult.success(vec);
            }).fieldOf("scale"), Codec.simpleMap(Direction.Axis.CODEC, INT_LIST, AXIS_KEYS).codec().fieldOf("slicing_planes")).forGetter(def -> Either.right(def.slicingPlanes)),
            Codec.simpleMap(Direction.CODEC, Rotation.CODEC, DIRECTION_KEYS).fieldOf("orientations").forGetter(def -> def.orientations)
    ).apply(instance, MachineBlockModelDefinition::new));
    private final Identifier model;
    private final Map<Direction.Axis, IntList> slicingPlanes;
    private final Map<Direction, Rotation> orientations;

    private MachineBlockModelDefinition(final Identifier model, final Either<Vector3ic, Map<Direction.Axis, IntList>> scaleOrSlicingPlanes, final Map<Direction, Rotation> orientations)
    {
        this.model = model;
        // A scale is expanded here; for example scale [3, 2, 1] gives X {0, 1, 2}, Y {0, 1} and Z
        // {0}, while explicit planes are kept as given.
        this.slicingPlanes = scaleOrSlicingPlanes.map(MachineBlockModelDefinition::computeSlicingPlanes, Function.identity());
        this.orientations = orientations;
    }

    private static Map<Direction.Axis, IntList> computeSlicingPlanes(final Vector3ic scale)
    {
        final var result = ImmutableMap.<Direction.Axis, IntList>builder();
        result.put(Direction.Axis.X, IntList.of(IntStream.range(0, scale.x()).toArray()));
        result.put(Direction.Axis.Y, IntList.of(IntStream.range(0, scale.y()).toArray()));
        result.put(Direction.Axis.Z, IntList.of(IntStream.range(0, scale.z()).toArray()));
        return result.build();
    }

    @Override
    public Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(final StateDefinition<Block, BlockState> states, final Supplier<String> sourceSupplier)
    {
        // Builds one unbaked model per configured facing, so all states sharing a facing get the
        // same instance.
        final var models = orientations.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry ->
                new MachineUnbakedModel(model, slicingPlanes, entry.getValue())));
        HashMap<BlockState, BlockStateModel.UnbakedRoot> result = new HashMap<>();
        for (final var state : states.getPossibleStates())
        {
            // Each state looks up the entry for its facing, or north when it has no facing
            // property. A facing missing from orientations gets no model.
            var direction = Direction.NORTH;
            for (final var property : states.getProperties())
            {
                // If a state has several Direction-valued properties, the last one in iteration
                // order decides the facing.
                if (property.getValueClass() == Direction.class)
                {
                    direction = (Direction) state.getValue(property);
                }
            }
            final var model = models.get(direction);
            if (model != null)
            {
                result.put(state, model);
            }
        }
        return result;
    }

    @Override
    public MapCodec<? extends CustomBlockModelDefinition> codec()
    {
        return MAP_CODEC;
    }

    @Override
    public String toString()
    {
        // Leaves orientations out of the printed form.
        return "MachineUnbakedModelDefinition[model = " + model + ", slicingPlanes = " + slicingPlanes + "]";
    }

    /**
     * Quarter-turn rotation about each axis, applied to the whole model before it is sliced.
     */
    public record Rotation(Quadrant x, Quadrant y, Quadrant z)
    {
        public final static Rotation DEFAULT = new Rotation(Quadrant.R0, Quadrant.R0, Quadrant.R0);
        public static final MapCodec<Rotation> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Quadrant.CODEC.optionalFieldOf("x", Quadrant.R0).forGetter(Rotation::x),
                Quadrant.CODEC.optionalFieldOf("y", Quadrant.R0).forGetter(Rotation::y),
                Quadrant.CODEC.optionalFieldOf("z", Quadrant.R0).forGetter(Rotation::z)
        ).apply(instance, Rotation::new));

        /**
         * Accepts either a boolean, where any boolean value means no rotation, or an object whose
         * missing x, y or z default to R0; it always encodes back as the object form.
         */
        public static final Codec<Rotation> CODEC = Codec.either(Codec.BOOL, MAP_CODEC.codec()).xmap(either -> either.map(x -> DEFAULT, Function.identity()), Either::right);

        public ModelState asModelState()
        {
            // Combines the three quarter turns into one octahedral rotation and looks up the
            // matching shared BlockModelRotation.
            return BlockModelRotation.get(Quadrant.fromXYZAngles(this.x, this.y, this.z));
        }
    }
}
