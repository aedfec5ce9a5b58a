// Stand-in for the host's TagValueInput: a ValueInput reading from a CompoundTag via NBT codecs.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
    private final HolderLookup.Provider lookup;
    private final DynamicOps<Tag> ops;
    private final CompoundTag input;

    private TagValueInput(HolderLookup.Provider lookup, DynamicOps<Tag> ops, CompoundTag input) {
        this.lookup = lookup;
        this.ops = ops;
        this.input = input;
    }

    /**
     * Unlike the host's TagValueInput.create, which also takes a ProblemReporter, this stub takes
     * only the lookup and the tag.
     */
    public static ValueInput create(HolderLookup.Provider lookup, CompoundTag tag) {
        return new TagValueInput(lookup, lookup.createSerializationContext(NbtOps.INSTANCE), tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        // A tag that fails to parse gives an empty Optional here and nothing is recorded, whereas
        // the host reports the parse error to its ProblemReporter.
        return tag == null ? Optional.empty() : codec.parse(ops, tag).result();
    }

    @Override
    public <T> Optional<T> read(MapCodec<T> codec) { return codec.codec().parse(ops, input).result(); }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.get(key) instanceof CompoundTag c ? Optional.of(new TagValueInput(lookup, ops, c)) : Optional.empty();
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return child(key).orElseGet(() -> new TagValueInput(lookup, ops, new CompoundTag()));
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }

    @Override
    public byte getByteOr(String key, byte fallback) { return input.getByteOr(key, fallback); }

    @Override
    public int getShortOr(String key, short fallback) { return input.getShortOr(key, fallback); }

    @Override
    public Optional<Integer> getInt(String key) { return input.getInt(key); }

    @Override
    public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }

    @Override
    public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }

    @Override
    public Optional<Long> getLong(String key) { return input.getLong(key); }

    @Override
    public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }

    @Override
    public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }

    @Override
    public Optional<String> getString(String key) { return input.getString(key); }

    @Override
    public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }


    @Override
    public HolderLookup.Provider lookup() { return lookup; }
}
