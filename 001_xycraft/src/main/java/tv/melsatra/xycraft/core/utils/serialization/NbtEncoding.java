/*
 * Binds the node model to Minecraft NBT tags. The stateless INSTANCE acts as the emitter that
 * turns values into Tag objects, and decode wraps a Tag in a NodeToken that reads it back.
 * Emitting an empty value yields null, which the map builder drops, so the key is absent on read
 * and comes back as EmptyToken, whose exists() is false and whose every accessor throws. Readers
 * check the tag's runtime class and throw IllegalStateException on a mismatch; numeric reads
 * accept any numeric tag and convert it.
 */
package tv.melsatra.xycraft.core.utils.serialization;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.Nullable;

public class NbtEncoding implements MapWriter.NodeEmitter<Tag> {

    /**
     * Holds no fields, so one shared instance serves every encode call.
     */
    public static final NbtEncoding INSTANCE = new NbtEncoding();

    public static <T> Tag encode(final T value, final MapWriter<T> serializer) {
        return serializer.serialize(value, INSTANCE);
    }

    /**
     * The root token always reports that it exists; only a missing map key produces an empty
     * token.
     */
    public static <T> T decode(final Tag tag, final @Nullable T prevValue, final MapReader<T> deserializer) {
        return deserializer.deserialize(prevValue, new NodeToken(tag));
    }

    // An empty value is null; MapBuilder leaves such entries out.
    @Override
    public Tag makeEmpty() {
        return null;
    }

    /**
     * Stored as a byte tag of 0 or 1, so it reads back through asBoolean or as a plain byte.
     */
    @Override
    public Tag makeBoolean(final boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag makeByte(final byte value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag makeShort(final short value) {
        return ShortTag.valueOf(value);
    }

    @Override
    public Tag makeInt(final int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag makeLong(final long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag makeFloat(final float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag makeDouble(final double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag makeString(final String value) {
        return StringTag.valueOf(value);
    }

    /**
     * Copies the backing array from index 0 up to the buffer's position, so the position marks how
     * many elements were written. For example, an IntBuffer of capacity 8 with position 3 yields a
     * three-element IntArrayTag. The buffer must be array-backed for array() to work, and any
     * buffer type other than these three is rejected.
     */
    @Override
    public Tag makeBlob(final Buffer value) {
        if (value instanceof final ByteBuffer buf) {
            return new ByteArrayTag(Arrays.copyOf(buf.array(), buf.position()));
        }
        if (value instanceof final IntBuffer intBuf) {
            return new IntArrayTag(Arrays.copyOf(intBuf.array(), intBuf.position()));
        }
        if (value instanceof final LongBuffer longBuf) {
            return new LongArrayTag(Arrays.copyOf(longBuf.array(), longBuf.position()));
        }
        throw new IllegalArgumentException("Unsupported buffer type: " + value.getClass());
    }

    /**
     * Drains the stream eagerly into a new ListTag.
     */
    @Override
    public Tag makeList(final Stream<Tag> values) {
        final ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public ListBuilder buildList() {
        return new ListBuilder();
    }

    @Override
    public MapBuilder buildMap() {
        return new MapBuilder();
    }

    /**
     * Builds one CompoundTag, and make returns that same tag each time, so a put after make
     * changes a result already handed out.
     */
    public static class MapBuilder implements MapWriter.NodeEmitter.MapBuilder<Tag> {

        private final CompoundTag tag = new CompoundTag();

        @Override
        public MapBuilder put(final String key, final Tag value) {
            // Empty values arrive as null from makeEmpty, so skipping them keeps absent optional
            // fields out of the compound. A put with an existing key replaces the earlier entry.
            if (value != null)
                tag.put(key, value);
            return this;
        }

        @Override
        public Tag make() {
            return tag;
        }
    }

    /**
     * Accumulates into one ListTag that make returns as is.
     */
    public static class ListBuilder implements MapWriter.NodeEmitter.ListBuilder<Tag> {

        private final ListTag list = new ListTag();

        @Override
        public ListBuilder add(final Tag value) {
            list.add(value);
            return this;
        }

        @Override
        public ListBuilder addAll(final Iterable<Tag> values) {
            values.forEach(list::add);
            return this;
        }

        @Override
        public Tag make() {
            return list;
        }
    }

    /**
     * Reads a single tag. Each accessor checks the tag's class and throws IllegalStateException if
     * it doesn't match.
     */
    private static record NodeToken(Tag tag) implements MapReader.NodeToken<Tag> {

        @Override
        public boolean exists() {
            // A token built from a tag always exists. Absence is shown only by the EmptyToken that
            // MapToken.get returns.
            return true;
        }

        @Override
        public boolean asBoolean() {
            // Any numeric tag is accepted and only its byte form is tested. For example, an IntTag
            // holding 256 reads as false, because getAsByte keeps only the low 8 bits.
            if (tag instanceof final NumericTag t) return t.getAsByte() != 0;
            throw new IllegalStateException("Not a boolean.");
        }

        @Override
        public byte asByte() {
            // Numeric reads convert from whatever numeric tag is stored, narrowing wider types, so
            // a value written as an IntTag can be read as a byte or a double.
            if (tag instanceof final NumericTag t) return t.getAsByte();
            throw new IllegalStateException("Not a byte.");
        }

        @Override
        public short asShort() {
            if (tag instanceof final NumericTag t) return t.getAsShort();
            throw new IllegalStateException("Not a short.");
        }

        @Override
        public int asInt() {
            if (tag instanceof final NumericTag t) return t.getAsInt();
            throw new IllegalStateException("Not an int.");
        }

        @Override
        public long asLong() {
            if (tag instanceof final NumericTag t) return t.getAsLong();
            throw new IllegalStateException("Not a long.");
        }

        @Override
        public float asFloat() {
            if (tag instanceof final NumericTag t) return t.getAsFloat();
            throw new IllegalStateException("Not a float.");
        }

        @Override
        public double asDouble() {
            if (tag instanceof final NumericTag t) return t.getAsDouble();
            throw new IllegalStateException("Not a double.");
        }

        @Override
        public String asString() {
            if (tag instanceof final StringTag t) return t.getAsString();
            throw new IllegalStateException("Not a string.");
        }

        @Override
        public ByteBuffer asByteBlob() {
            // The returned buffer wraps the tag's array, with its position at 0.
            if (tag instanceof final ByteArrayTag t) return ByteBuffer.wrap(t.getAsByteArray());
            throw new IllegalStateException("Not a byte blob.");
        }

        @Override
        public IntBuffer asIntBlob() {
            if (tag instanceof final IntArrayTag t) return IntBuffer.wrap(t.getAsIntArray());
            throw new IllegalStateException("Not an int blob.");
        }

        @Override
        public LongBuffer asLongBlob() {
            if (tag instanceof final LongArrayTag t) return LongBuffer.wrap(t.getAsLongArray());
            throw new IllegalStateException("Not a long blob.");
        }

        @Override
        public Stream<Tag> asList() {
            // Yields the raw child tags, not tokens.
            if (tag instanceof final ListTag t) return t.stream();
            throw new IllegalStateException("Not a list.");
        }

        @Override
        public MapToken asMap() {
            // Map reads go through MapToken so that absent keys can be told apart from present
            // ones.
            if (tag instanceof final CompoundTag t) return new MapToken(t);
            throw new IllegalStateException("Not a map.");
        }

        private static record MapToken(CompoundTag tag) implements MapReader.NodeToken.MapToken<Tag> {

            @Override
            public boolean has(final String key) {
                return tag.contains(key);
            }

            @Override
            public MapReader.NodeToken<Tag> get(final String key) {
                final Tag t = tag.get(key);
                // A missing key gives the shared EmptyToken instead of null, so readers can test
                // exists() before reading. nullable() depends on this to keep the previous value.
                return t == null ? EmptyToken.INSTANCE : new NodeToken(t);
            }
        }
    }

    /**
     * Stands for a value that is not there. Since exists() is false and every accessor throws, a
     * field read without a presence check fails with the message Empty.
     */
    private static class EmptyToken implements MapReader.NodeToken<Tag> {

        /**
         * Stateless, so one shared instance is returned for every missing key.
         */
        private static final EmptyToken INSTANCE = new EmptyToken();

        @Override
        public boolean exists() {
            return false;
        }

        @Override
        public boolean asBoolean() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public byte asByte() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public short asShort() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public int asInt() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public long asLong() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public float asFloat() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public double asDouble() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public String asString() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public ByteBuffer asByteBlob() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public IntBuffer asIntBlob() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public LongBuffer asLongBlob() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public Stream<Tag> asList() {
            throw new IllegalStateException("Empty.");
        }

        @Override
        public MapToken<Tag> asMap() {
            throw new IllegalStateException("Empty.");
        }
    }
}
