// Small replacement for the maker's contextmatters library: matches a block, comparing only the named properties.
package tv.melsatra.contextmatters.rules;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.List;

/** A state matches when it is of the same block and its listed properties equal the reference's. */
public record FuzzyBlockStateRule(BlockState reference, List<String> properties) implements IRule {
    public static final IRule.Type<FuzzyBlockStateRule> TYPE = IRule.Type.register("fuzzy_block_state",
            RecordCodecBuilder.mapCodec(inst -> inst.group(
                    BlockState.CODEC.fieldOf("state").forGetter(FuzzyBlockStateRule::reference),
                    Codec.STRING.listOf().fieldOf("properties").forGetter(FuzzyBlockStateRule::properties)
            ).apply(inst, FuzzyBlockStateRule::new)),
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY), FuzzyBlockStateRule::reference,
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), FuzzyBlockStateRule::properties,
                    FuzzyBlockStateRule::new));

    public FuzzyBlockStateRule {
        properties = List.copyOf(properties);
    }

    public static FuzzyBlockStateRule of(BlockState reference, Property<?>... compared) {
        var names = new ArrayList<String>();
        for (var property : compared) names.add(property.getName());
        return new FuzzyBlockStateRule(reference, names);
    }

    @Override
    public boolean test(BlockState state) {
        if (!state.is(reference.getBlock())) return false;
        for (Property<?> p : reference.getProperties()) {
            if (!properties.contains(p.getName())) continue;
            if (!state.hasProperty(p) || !PropertyRule.valueName(state, p).equals(PropertyRule.valueName(reference, p))) return false;
        }
        return true;
    }

    @Override
    public IRule.Type<?> type() { return TYPE; }
}
