// Small replacement for the maker's contextmatters library: a saveable test on block states.
package tv.melsatra.contextmatters.rules;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Rules are values: equal rules are interchangeable (they serve as map keys). */
public interface IRule extends Predicate<BlockState> {
    @Override
    boolean test(BlockState state);

    Type<?> type();

    /** A kind of rule: its name (the "type" field) and its codecs. */
    record Type<R extends IRule>(String name, MapCodec<R> codec, StreamCodec<? super RegistryFriendlyByteBuf, R> streamCodec) {
        private static final Map<String, Type<?>> BY_NAME = new LinkedHashMap<>();

        public static synchronized <R extends IRule> Type<R> register(String name, MapCodec<R> codec, StreamCodec<? super RegistryFriendlyByteBuf, R> streamCodec) {
            var type = new Type<>(name, codec, streamCodec);
            if (BY_NAME.putIfAbsent(name, type) != null) throw new IllegalArgumentException("Duplicate rule type " + name);
            return type;
        }

        public static synchronized Type<?> byName(String name) {
            RuleTypes.bootstrap();
            return BY_NAME.get(name);
        }
    }

    Codec<IRule> RULE_CODEC = Codec.STRING.dispatch("type", rule -> rule.type().name(), name -> Type.byName(name).codec());

    @SuppressWarnings("unchecked")
    StreamCodec<RegistryFriendlyByteBuf, IRule> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.<RegistryFriendlyByteBuf>cast().dispatch(
            rule -> rule.type().name(), name -> (StreamCodec<RegistryFriendlyByteBuf, IRule>) (StreamCodec<?, ?>) Type.byName(name).streamCodec());
}
