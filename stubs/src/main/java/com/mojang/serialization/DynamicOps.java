// Stand-in for DataFixerUpper's DynamicOps: how one serialized format (JSON, NBT, ...) is built and read.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    <U> U convertTo(DynamicOps<U> outOps, T input);

    // ---- numbers, booleans, strings

    DataResult<Number> getNumberValue(T input);

    T createNumeric(Number value);

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    DataResult<String> getStringValue(T input);

    T createString(String value);

    // ---- lists

    DataResult<T> mergeToList(T list, T value);

    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> result = DataResult.success(list);
        for (T value : values) {
            result = result.flatMap(r -> mergeToList(r, value));
        }
        return result;
    }

    DataResult<Stream<T>> getStream(T input);

    /**
     * The stream is collected into a list first, so the returned consumer can be run more than
     * once. DataFixerUpper's version hands back the stream's own forEach, which works only once.
     */
    default DataResult<Consumer<Consumer<T>>> getList(T input) {
        return getStream(input).map(stream -> {
            List<T> list = stream.toList();
            return list::forEach;
        });
    }

    T createList(Stream<T> input);

    default DataResult<ByteBuffer> getByteBuffer(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.toList();
            ByteBuffer buffer = ByteBuffer.allocate(list.size());
            for (int i = 0; i < list.size(); i++) {
                DataResult<Number> value = getNumberValue(list.get(i));
                if (value.result().isEmpty()) return DataResult.error(() -> "Some elements are not bytes: " + input);
                buffer.put(i, value.result().get().byteValue());
            }
            return DataResult.success(buffer);
        });
    }

    default T createByteList(ByteBuffer input) {
        ByteBuffer copy = input.duplicate().clear();
        List<T> values = new ArrayList<>();
        for (int i = 0; i < copy.capacity(); i++) values.add(createByte(copy.get(i)));
        return createList(values.stream());
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.toList();
            int[] values = new int[list.size()];
            for (int i = 0; i < values.length; i++) {
                DataResult<Number> value = getNumberValue(list.get(i));
                if (value.result().isEmpty()) return DataResult.error(() -> "Some elements are not ints: " + input);
                values[i] = value.result().get().intValue();
            }
            return DataResult.success(IntStream.of(values));
        });
    }

    default T createIntList(IntStream input) {
        return createList(input.mapToObj(this::createInt));
    }

    default DataResult<LongStream> getLongStream(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.toList();
            long[] values = new long[list.size()];
            for (int i = 0; i < values.length; i++) {
                DataResult<Number> value = getNumberValue(list.get(i));
                if (value.result().isEmpty()) return DataResult.error(() -> "Some elements are not longs: " + input);
                values[i] = value.result().get().longValue();
            }
            return DataResult.success(LongStream.of(values));
        });
    }

    default T createLongList(LongStream input) {
        return createList(input.mapToObj(this::createLong));
    }

    // ---- maps

    DataResult<T> mergeToMap(T map, T key, T value);

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        DataResult<T> result = DataResult.success(map);
        for (Map.Entry<T, T> entry : values.entrySet()) {
            result = result.flatMap(r -> mergeToMap(r, entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * Entries are first gathered into a LinkedHashMap, so equal keys collapse into one entry
     * holding the last value before merging. DataFixerUpper merges each entry in turn.
     */
    default DataResult<T> mergeToMap(T map, MapLike<T> values) {
        Map<T, T> entries = new LinkedHashMap<>();
        values.entries().forEach(p -> entries.put(p.getFirst(), p.getSecond()));
        return mergeToMap(map, entries);
    }

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        // This uses prefix.equals, so a null prefix throws NullPointerException here.
        // DataFixerUpper compares with Objects.equals, which lets a null prefix count as not empty
        // and gives an error result.
        if (!prefix.equals(empty())) {
            return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
        }
        return DataResult.success(value);
    }

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(stream -> {
            Map<T, T> map = new LinkedHashMap<>();
            // A repeated key just overwrites the earlier value. DataFixerUpper builds the map with
            // a collector that rejects duplicates and returns an error result ("Error while
            // building map") instead.
            stream.forEach(p -> map.put(p.getFirst(), p.getSecond()));
            return MapLike.forMap(map, this);
        });
    }

    T createMap(Stream<Pair<T, T>> map);

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    T remove(T input, String key);

    default DataResult<T> getGeneric(T input, T key) {
        return getMap(input).flatMap(map -> {
            T value = map.get(key);
            return value == null ? DataResult.error(() -> "No element " + key + " in the map " + input) : DataResult.success(value);
        });
    }

    default boolean compressMaps() {
        return false;
    }

    default ListBuilder<T> listBuilder() {
        return new ListBuilder.Builder<>(this);
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }

    // ---- conversion helpers for convertTo implementations

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElseGet(Stream::empty).map(e -> convertTo(outOps, e)));
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElseGet(Stream::empty)
                .map(p -> Pair.of(convertTo(outOps, p.getFirst()), convertTo(outOps, p.getSecond()))));
    }
}
