/*
 * Builds serialization codecs for maps, pairs and item templates, and adapts a MapCodec into a
 * NeoForge attachment serializer. Maps are written as a list of two-element [key, value] lists:
 * tupleOf wraps GenericMapEntryCodec in listOf, recovers partial results, then rebuilds the chosen
 * map type. The shorter tupleOf overloads fill in HashMap and Debug::error as defaults.
 */
package tv.melsatra.xycraft.api.utils;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.ListBuilder;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;

public class CodecUtils {
    public static class Codecs {

        /**
         * Encodes a map from long keys to LongArraySet values as [[key, [longs...]], ...];
         * decoding goes through a Set and wraps it in a LongArraySet, while encoding copies the
         * set with Set::copyOf.
         */
        public static Codec<Long2ObjectOpenHashMap<LongArraySet>> CHUNK_TO_POSITION = tupleOf(
                Codec.LONG,
                NeoForgeExtraCodecs.setOf(Codec.LONG).xmap(LongArraySet::new, Set::copyOf),
                Long2ObjectOpenHashMap::new,
                Debug::error
        );

        /**
         * Item template codec whose amount only has to be a positive int; amount defaults to 1 and
         * components to an empty patch, so an object holding only id is enough.
         */
        public static final MapCodec<ItemStackTemplate> UNBOUNDED_ITEMSTACK_TEMPLATE_MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Item.CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
                ExtraCodecs.POSITIVE_INT.optionalFieldOf("amount", 1).forGetter(ItemStackTemplate::count),
                DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStackTemplate::components)
        ).apply(instance, ItemStackTemplate::new));

        private Codecs() {
        }
    }

    public static <TKey, TValue> Codec<Map<TKey, TValue>> tupleOf(Codec<TKey> keyCodec, Codec<TValue> valueCodec) {
        return tupleOf(keyCodec, valueCodec, HashMap::new);
    }

    public static <TKey, TValue, TMap extends Map<TKey, TValue>> Codec<TMap> tupleOf(Codec<TKey> keyCodec, Codec<TValue> valueCodec, Supplier<TMap> mapConstructor) {
        return tupleOf(keyCodec, valueCodec, mapConstructor, Debug::error);
    }

    public static <TKey, TValue, TMap extends Map<TKey, TValue>> Codec<TMap> tupleOf(Codec<TKey> keyCodec, Codec<TValue> valueCodec, Supplier<TMap> mapConstructor, Consumer<String> error) {
        // promotePartial sends each decode error message to error and keeps the partial result, so
        // entries that fail are dropped while the rest still load; encoding emits entries in the
        // map's iteration order.
        return new GenericMapEntryCodec<>(keyCodec, valueCodec).listOf().promotePartial(error).xmap(entries -> {
                    TMap map = mapConstructor.get();
                    // A repeated key overwrites the earlier entry because put replaces the value.
                    for (Map.Entry<TKey, TValue> entry : entries) map.put(entry.getKey(), entry.getValue());
                    return map;
                },
                input -> input.entrySet().stream().toList()
        );
    }

    /**
     * Decodes a list and pairs its first two elements; a list shorter than two is an error, extra
     * elements are ignored, and encoding always writes exactly two.
     */
    public static <T> Codec<Pair<T, T>> pairOf(Codec<T> codecA) {
        return codecA
                .listOf()
                .comapFlatMap(lst -> lst.size() < 2
                                ? DataResult.<Pair<T, T>>error(() -> "Input not a list of 2 elements")
                                : DataResult.success(Pair.of(lst.getFirst(), lst.get(1))),
                        p -> List.of(p.getFirst(), p.getSecond()));
    }

    /**
     * Codes one map entry as a two-element list, key first and value second.
     */
    public static class GenericMapEntryCodec<TKey, TValue> implements Codec<Map.Entry<TKey, TValue>> {
        private final Codec<TKey> keyCodec;
        private final Codec<TValue> valueCodec;

        public GenericMapEntryCodec(Codec<TKey> keyCodec, Codec<TValue> valueCodec) {
            this.keyCodec = keyCodec;
            this.valueCodec = valueCodec;
        }

        @Override
        public <T> DataResult<Pair<Map.Entry<TKey, TValue>, T>> decode(DynamicOps<T> ops, T input) {
            // result() is empty when the input is not a list, so that case returns its own error.
            Optional<Consumer<Consumer<T>>> inputList = ops.getList(input).result();
            if (inputList.isEmpty()) return DataResult.error(() -> "Input is not a list");
            final List<T> entries = new ArrayList<>();
            inputList.get().accept(entries::add);
            // Exactly two elements are required here, unlike pairOf, which accepts longer lists.
            if (entries.size() != 2) return DataResult.error(() -> "Input not a list of 2 elements");
            // The value is decoded only if the key succeeds, and the remainder returned is the
            // value decoder's.
            return keyCodec
                    .decode(ops, entries.get(0))
                    .flatMap(key -> valueCodec.decode(ops, entries.get(1))
                            .map(p -> Pair.of(Map.entry(key.getFirst(), p.getFirst()), p.getSecond())));
        }

        @Override
        public <T> DataResult<T> encode(Map.Entry<TKey, TValue> input, DynamicOps<T> ops, T prefix) {
            final ListBuilder<T> listBuilder = ops.listBuilder();
            // Encoded results are added as they are; build fails the whole entry if either the key
            // or the value failed to encode.
            listBuilder.add(keyCodec.encodeStart(ops, input.getKey()));
            listBuilder.add(valueCodec.encodeStart(ops, input.getValue()));
            return listBuilder.build(prefix);
        }
    }

    /**
     * Wraps a MapCodec as an attachment serializer; after reading, setter receives the decoded
     * value and its holder before the value is returned.
     */
    public static <T> IAttachmentSerializer<T> holderWith(MapCodec<T> codec, BiConsumer<T, IAttachmentHolder> setter) {
        return new IAttachmentSerializer<T>() {
            @Override
            public T read(IAttachmentHolder holder, ValueInput input) {
                final Optional<T> parsingResult = input.read(codec);
                // An empty Optional from input.read means decoding failed, and it becomes an
                // IllegalStateException rather than a default value.
                final T value = parsingResult.orElseThrow(() -> buildException("read"));
                setter.accept(value, holder);
                return value;
            }

            @Override
            public boolean write(T attachment, ValueOutput output) {
                output.store(codec, attachment);
                return true;
            }

            private RuntimeException buildException(String operation) {
                return new IllegalStateException("Unable to " + operation + " attachment due to an internal codec error.");
            }
        };
    }

    private CodecUtils() {
    }
}
