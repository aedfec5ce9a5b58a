// Stand-in for the host's TagKey: an interned (registry, tag id) pair.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import net.minecraft.core.Registry;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Interns registry and id pairs so each pair yields one shared key object.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * Holds keys strongly and never releases them, where the host interns tag keys weakly.
     */
    private static final ConcurrentMap<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return Identifier.CODEC.xmap(id -> create(registry, id), TagKey::location);
    }

    public static <T> StreamCodec<ByteBuf, TagKey<T>> streamCodec(ResourceKey<? extends Registry<T>> registry) {
        return Identifier.STREAM_CODEC.map(id -> create(registry, id), TagKey::location);
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        TagKey<T> key = new TagKey<>(registry, location);
        return (TagKey<T>) VALUES.computeIfAbsent(key, k -> k);
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return this.registry == registry; }

    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
