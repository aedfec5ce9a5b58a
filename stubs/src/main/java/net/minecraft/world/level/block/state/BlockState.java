// Stand-in for the host's BlockState: one state of a block, with its property values.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Decoding here fails on a property name the block does not define or on an unreadable value,
 * while Minecraft's own state codec ignores unknown keys and falls back to the default value for a
 * missing or invalid one.
 */
public class BlockState extends BlockBehaviour.BlockStateBase {
    /** Host format: {Name: "namespace:path", Properties: {name: value, ...}}. */
    public static final Codec<BlockState> CODEC = Codec.lazyInitialized(BlockState::createCodec);

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected BlockState asState() { return this; }

    private record Raw(Block block, Map<String, String> properties) {
    }

    private static Codec<BlockState> createCodec() {
        Codec<Raw> raw = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").forGetter(Raw::block),
                Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(Raw::properties)
        ).apply(i, Raw::new));
        return raw.comapFlatMap(BlockState::fromRaw, BlockState::toRaw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<BlockState> fromRaw(Raw raw) {
        BlockState state = raw.block().defaultBlockState();
        for (Map.Entry<String, String> e : raw.properties().entrySet()) {
            Property property = raw.block().getStateDefinition().getProperty(e.getKey());
            if (property == null) return DataResult.error(() -> "Unknown property " + e.getKey() + " of " + raw.block());
            Optional<Comparable> value = property.getValue(e.getValue());
            if (value.isEmpty()) return DataResult.error(() -> "Invalid value " + e.getValue() + " for property " + e.getKey());
            state = (BlockState) state.setValue(property, value.get());
        }
        return DataResult.success(state);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Raw toRaw(BlockState state) {
        Map<String, String> props = new LinkedHashMap<>();
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            props.put(e.getKey().getName(), ((Property) e.getKey()).getName((Comparable) e.getValue()));
        }
        return new Raw(state.getBlock(), props);
    }
}
