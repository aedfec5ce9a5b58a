// Stand-in for the host's CompoundTag: a string-keyed NBT map.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import org.jspecify.annotations.Nullable;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new LinkedHashMap<>()); }

    CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return new CompoundTag(copy);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            if (e.getValue().getId() != TAG_END) {
                out.writeUTF(e.getKey());
                e.getValue().write(out);
            }
        }
        out.writeByte(TAG_END);
    }

    @Override public Optional<CompoundTag> asCompound() { return Optional.of(this); }

    public Set<String> keySet() { return Collections.unmodifiableSet(tags.keySet()); }
    public Set<Map.Entry<String, Tag>> entrySet() { return Collections.unmodifiableSet(tags.entrySet()); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public @Nullable Tag get(String key) { return tags.get(key); }
    public @Nullable Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public @Nullable Tag remove(String key) { return tags.remove(key); }

    public void putByte(String key, byte v) { tags.put(key, ByteTag.valueOf(v)); }
    public void putShort(String key, short v) { tags.put(key, ShortTag.valueOf(v)); }
    public void putInt(String key, int v) { tags.put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { tags.put(key, LongTag.valueOf(v)); }
    public void putFloat(String key, float v) { tags.put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { tags.put(key, DoubleTag.valueOf(v)); }
    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, ByteTag.valueOf(v)); }
    public void putIntArray(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }

    private <T> Optional<T> read(String key, Function<Tag, Optional<T>> f) {
        Tag tag = tags.get(key);
        return tag == null ? Optional.empty() : f.apply(tag);
    }

    public Optional<Byte> getByte(String key) { return read(key, Tag::asByte); }
    public byte getByteOr(String key, byte d) { return getByte(key).orElse(d); }
    public Optional<Short> getShort(String key) { return read(key, Tag::asShort); }
    public short getShortOr(String key, short d) { return getShort(key).orElse(d); }
    public Optional<Integer> getInt(String key) { return read(key, Tag::asInt); }
    public int getIntOr(String key, int d) { return getInt(key).orElse(d); }
    public Optional<Long> getLong(String key) { return read(key, Tag::asLong); }
    public long getLongOr(String key, long d) { return getLong(key).orElse(d); }
    public Optional<Float> getFloat(String key) { return read(key, Tag::asFloat); }
    public float getFloatOr(String key, float d) { return getFloat(key).orElse(d); }
    public Optional<Double> getDouble(String key) { return read(key, Tag::asDouble); }
    public double getDoubleOr(String key, double d) { return getDouble(key).orElse(d); }
    public Optional<Boolean> getBoolean(String key) { return read(key, Tag::asBoolean); }
    public boolean getBooleanOr(String key, boolean d) { return getBoolean(key).orElse(d); }
    public Optional<String> getString(String key) { return read(key, Tag::asString); }
    public String getStringOr(String key, String d) { return getString(key).orElse(d); }
    public Optional<CompoundTag> getCompound(String key) { return read(key, Tag::asCompound); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public Optional<ListTag> getList(String key) { return read(key, Tag::asList); }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) {
                mine.merge(c);
            } else {
                tags.put(k, v.copy());
            }
        });
        return this;
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Gives the map's own toString, such as {a=1}, unlike Minecraft, whose toString gives SNBT
     * text with colons and typed values, such as {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
