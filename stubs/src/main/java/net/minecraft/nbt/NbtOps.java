// Stand-in for the host's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag emptyMap() { return new CompoundTag(); }
    @Override public Tag emptyList() { return new ListTag(); }

    @Override
    public <U> U convertTo(DynamicOps<U> out, Tag input) {
        return switch (input) {
            case EndTag e -> out.empty();
            case ByteTag b -> out.createByte(b.value());
            case ShortTag s -> out.createShort(s.value());
            case IntTag i -> out.createInt(i.value());
            case LongTag l -> out.createLong(l.value());
            case FloatTag f -> out.createFloat(f.value());
            case DoubleTag d -> out.createDouble(d.value());
            case StringTag s -> out.createString(s.value());
            case ByteArrayTag a -> out.createByteList(ByteBuffer.wrap(a.getAsArray()));
            case IntArrayTag a -> out.createIntList(Arrays.stream(a.getAsArray()));
            case LongArrayTag a -> out.createLongList(Arrays.stream(a.getAsArray()));
            case ListTag l -> convertList(out, l);
            case CompoundTag c -> convertMap(out, c);
            default -> throw new IllegalStateException("Unknown tag type: " + input);
        };
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    /**
     * Picks the tag type from the boxed Number, so an Integer 5 gives an IntTag here. The host's
     * NbtOps always returns a DoubleTag, so the same 5 comes back as 5.0.
     */
    @Override public Tag createNumeric(Number n) {
        return switch (n) {
            case Byte b -> ByteTag.valueOf(b);
            case Short s -> ShortTag.valueOf(s);
            case Integer i -> IntTag.valueOf(i);
            case Long l -> LongTag.valueOf(l);
            case Float f -> FloatTag.valueOf(f);
            default -> DoubleTag.valueOf(n.doubleValue());
        };
    }

    @Override public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    @Override public Tag createShort(short v) { return ShortTag.valueOf(v); }
    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createLong(long v) { return LongTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    /**
     * Always builds a ListTag, so appending an IntTag to an IntArrayTag turns it into a list. The
     * host keeps an array tag as an array when each added value has the array's element type.
     */
    @Override
    public DataResult<Tag> mergeToList(Tag list, Tag value) {
        return elements(list).map(existing -> {
            List<Tag> result = new ArrayList<>(existing);
            result.add(value);
            return DataResult.success((Tag) new ListTag(result));
        }).orElseGet(() -> DataResult.error(() -> "mergeToList called with not a list: " + list, list));
    }

    /**
     * Like the single-value form, this turns array tags into a ListTag, where the host keeps the
     * array type for matching elements.
     */
    @Override
    public DataResult<Tag> mergeToList(Tag list, List<Tag> values) {
        return elements(list).map(existing -> {
            List<Tag> result = new ArrayList<>(existing);
            result.addAll(values);
            return DataResult.success((Tag) new ListTag(result));
        }).orElseGet(() -> DataResult.error(() -> "mergeToList called with not a list: " + list, list));
    }

    private static java.util.Optional<List<Tag>> elements(Tag tag) {
        List<Tag> out = new ArrayList<>();
        switch (tag) {
            case EndTag e -> { }
            case ListTag l -> out.addAll(l);
            case ByteArrayTag a -> { for (byte b : a.getAsArray()) out.add(ByteTag.valueOf(b)); }
            case IntArrayTag a -> { for (int i : a.getAsArray()) out.add(IntTag.valueOf(i)); }
            case LongArrayTag a -> { for (long l : a.getAsArray()) out.add(LongTag.valueOf(l)); }
            default -> { return java.util.Optional.empty(); }
        }
        return java.util.Optional.of(out);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return elements(input).filter(r -> !(input instanceof EndTag)).map(r -> DataResult.success(r.stream()))
                .orElseGet(() -> DataResult.error(() -> "Not a list: " + input));
    }

    @Override public Tag createList(Stream<Tag> input) { return new ListTag(new ArrayList<>(input.toList())); }

    @Override
    public DataResult<ByteBuffer> getByteBuffer(Tag input) {
        return input instanceof ByteArrayTag a ? DataResult.success(ByteBuffer.wrap(a.getAsArray())) : DynamicOps.super.getByteBuffer(input);
    }

    @Override
    public Tag createByteList(ByteBuffer input) {
        ByteBuffer copy = input.duplicate().clear();
        byte[] bytes = new byte[copy.capacity()];
        copy.get(0, bytes, 0, bytes.length);
        return new ByteArrayTag(bytes);
    }

    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag a ? DataResult.success(Arrays.stream(a.getAsArray())) : DynamicOps.super.getIntStream(input);
    }

    @Override public Tag createIntList(IntStream input) { return new IntArrayTag(input.toArray()); }

    @Override
    public DataResult<LongStream> getLongStream(Tag input) {
        return input instanceof LongArrayTag a ? DataResult.success(Arrays.stream(a.getAsArray())) : DynamicOps.super.getLongStream(input);
    }

    @Override public Tag createLongList(LongStream input) { return new LongArrayTag(input.toArray()); }

    @Override
    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && !(map instanceof EndTag)) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof StringTag s)) return DataResult.error(() -> "key is not a string: " + key, map);
        CompoundTag result = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
        result.put(s.value(), value);
        return DataResult.success(result);
    }

    /** As the host: merging no entries into an empty value still gives a (empty) compound. */
    @Override
    public DataResult<Tag> mergeToMap(Tag map, java.util.Map<Tag, Tag> values) {
        if (!(map instanceof CompoundTag) && !(map instanceof EndTag)) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        CompoundTag result = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
        List<Tag> badKeys = new ArrayList<>();
        values.forEach((key, value) -> {
            if (key instanceof StringTag s) result.put(s.value(), value);
            else badKeys.add(key);
        });
        return badKeys.isEmpty() ? DataResult.success(result) : DataResult.error(() -> "some keys are not strings: " + badKeys, result);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.entrySet().stream().map(e -> Pair.of((Tag) StringTag.valueOf(e.getKey()), e.getValue())));
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag result = new CompoundTag();
        map.forEach(p -> {
            if (!(p.getFirst() instanceof StringTag key)) throw new UnsupportedOperationException("Cannot create map with non-string key: " + p.getFirst());
            result.put(key.value(), p.getSecond());
        });
        return result;
    }

    @Override
    public Tag remove(Tag input, String key) {
        if (input instanceof CompoundTag c) {
            CompoundTag copy = c.copy();
            copy.remove(key);
            return copy;
        }
        return input;
    }

    @Override public String toString() { return "NBT"; }
}
