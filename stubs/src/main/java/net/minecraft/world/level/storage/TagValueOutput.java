// Stand-in for the host's TagValueOutput: a ValueOutput writing into a CompoundTag via NBT codecs.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import org.jspecify.annotations.Nullable;

public class TagValueOutput implements ValueOutput {
    private final DynamicOps<Tag> ops;
    private final CompoundTag output;

    /**
     * The host's class is built through factories such as createWithContext with a
     * ProblemReporter; this stub has only this package-private constructor.
     */
    TagValueOutput(DynamicOps<Tag> ops, CompoundTag output) {
        this.ops = ops;
        this.output = output;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // If encoding fails, the key is silently left unwritten, whereas the host's TagValueOutput
        // reports the error to its ProblemReporter.
        codec.encodeStart(ops, value).ifSuccess(tag -> output.put(key, tag));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) store(key, codec, value);
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        codec.codec().encodeStart(ops, value).ifSuccess(tag -> {
            if (tag instanceof CompoundTag compound) {
                for (String key : compound.keySet()) output.put(key, compound.get(key));
            }
        });
    }

    @Override
    public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }

    @Override
    public void putByte(String key, byte value) { output.putByte(key, value); }

    @Override
    public void putShort(String key, short value) { output.putShort(key, value); }

    @Override
    public void putInt(String key, int value) { output.putInt(key, value); }

    @Override
    public void putLong(String key, long value) { output.putLong(key, value); }

    @Override
    public void putFloat(String key, float value) { output.putFloat(key, value); }

    @Override
    public void putDouble(String key, double value) { output.putDouble(key, value); }

    @Override
    public void putString(String key, String value) { output.putString(key, value); }

    @Override
    public void putIntArray(String key, int[] value) { output.putIntArray(key, value); }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(ops, child);
    }

    @Override
    public void discard(String key) { output.remove(key); }

    @Override
    public boolean isEmpty() { return output.isEmpty(); }

    public CompoundTag buildResult() { return output; }
}
