// Small replacement for the maker's contextmatters library: matches states whose property has a given value.
package tv.melsatra.contextmatters.rules;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Kept by names (property and value), so any block with such a property can match. */
public record PropertyRule(String property, String value) implements IRule {
    public static final IRule.Type<PropertyRule> TYPE = IRule.Type.register("property",
            RecordCodecBuilder.mapCodec(inst -> inst.group(
                    Codec.STRING.fieldOf("property").forGetter(PropertyRule::property),
                    Codec.STRING.fieldOf("value").forGetter(PropertyRule::value)
            ).apply(inst, PropertyRule::new)),
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PropertyRule::property,
                    ByteBufCodecs.STRING_UTF8, PropertyRule::value,
                    PropertyRule::new));

    public static <T extends Comparable<T>> PropertyRule of(Property<T> property, T value) {
        return new PropertyRule(property.getName(), property.getName(value));
    }

    @Override
    public boolean test(BlockState state) {
        for (Property<?> p : state.getProperties())
            if (p.getName().equals(property)) return valueName(state, p).equals(value);
        return false;
    }

    static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    @Override
    public IRule.Type<?> type() { return TYPE; }
}
