// Stand-in for the host's ByteBufCodecs: stream codecs that really write and read netty buffers.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public interface ByteBufCodecs {
    int MAX_INITIAL_COLLECTION_SIZE = 65536;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Float> ROTATION_BYTE = BYTE.map(b -> b * 360.0F / 256.0F, f -> (byte) Math.floor(f * 256.0F / 360.0F));
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> UNSIGNED_SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readUnsignedShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(FriendlyByteBuf::writeByteArray, buf -> FriendlyByteBuf.readByteArray(buf, buf.readableBytes()));
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(FriendlyByteBuf.MAX_STRING_LENGTH);
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(NbtIo::writeAnyTag, NbtIo::readAnyTag);
    /**
     * A tag that is not a compound decodes as a new empty CompoundTag in this stub; the real codec
     * throws a DecoderException instead.
     */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(
            tag -> tag instanceof CompoundTag c ? c : new CompoundTag(), tag -> tag);
    StreamCodec<ByteBuf, CompoundTag> TRUSTED_COMPOUND_TAG = COMPOUND_TAG;
    /**
     * Any non-compound tag decodes as empty here; the real codec gives empty only for an end tag
     * and throws for any other non-compound tag.
     */
    StreamCodec<ByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = TAG.map(
            tag -> tag instanceof CompoundTag c ? Optional.of(c) : Optional.empty(), opt -> opt.<Tag>map(c -> c).orElse(EndTag.INSTANCE));
    StreamCodec<ByteBuf, Vector3fc> VECTOR3F = new StreamCodec<>() {
        @Override
        public Vector3fc decode(ByteBuf buf) { return new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()); }

        @Override
        public void encode(ByteBuf buf, Vector3fc v) {
            buf.writeFloat(v.x());
            buf.writeFloat(v.y());
            buf.writeFloat(v.z());
        }
    };
    StreamCodec<ByteBuf, Quaternionfc> QUATERNIONF = new StreamCodec<>() {
        @Override
        public Quaternionfc decode(ByteBuf buf) { return new Quaternionf(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()); }

        @Override
        public void encode(ByteBuf buf, Quaternionfc q) {
            buf.writeFloat(q.x());
            buf.writeFloat(q.y());
            buf.writeFloat(q.z());
            buf.writeFloat(q.w());
        }
    };

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> FriendlyByteBuf.writeUtf(buf, s, maxLength), buf -> FriendlyByteBuf.readUtf(buf, maxLength));
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return new StreamCodec<>() {
            @Override
            public Optional<V> decode(B buf) { return buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty(); }

            @Override
            public void encode(B buf, Optional<V> value) {
                buf.writeBoolean(value.isPresent());
                value.ifPresent(v -> codec.encode(buf, v));
            }
        };
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return collection(factory, codec, Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                int size = FriendlyByteBuf.readVarInt(buf);
                // Over-limit counts throw IllegalStateException in this stub, while the real
                // codecs throw DecoderException on read and EncoderException on write; the same
                // holds for the encode check below and for the map codec's decode.
                if (size > maxSize) throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
                C result = factory.apply(Math.min(size, MAX_INITIAL_COLLECTION_SIZE));
                for (int i = 0; i < size; i++) result.add(codec.decode(buf));
                return result;
            }

            @Override
            public void encode(B buf, C value) {
                if (value.size() > maxSize) throw new IllegalStateException(value.size() + " elements exceeded max size of: " + maxSize);
                FriendlyByteBuf.writeVarInt(buf, value.size());
                for (V v : value) codec.encode(buf, v);
            }
        };
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> collection(ArrayList::new, codec, maxSize);
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return map(factory, keyCodec, valueCodec, Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec, int maxSize) {
        return new StreamCodec<>() {
            @Override
            public M decode(B buf) {
                int size = FriendlyByteBuf.readVarInt(buf);
                if (size > maxSize) throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
                M result = factory.apply(Math.min(size, MAX_INITIAL_COLLECTION_SIZE));
                for (int i = 0; i < size; i++) {
                    K k = keyCodec.decode(buf);
                    V v = valueCodec.decode(buf);
                    result.put(k, v);
                }
                return result;
            }

            @Override
            public void encode(B buf, M value) {
                // This stub writes the map without checking maxSize; the real map codec rejects an
                // oversized map with an EncoderException before writing.
                FriendlyByteBuf.writeVarInt(buf, value.size());
                value.forEach((k, v) -> {
                    keyCodec.encode(buf, k);
                    valueCodec.encode(buf, v);
                });
            }
        };
    }

    static <B extends ByteBuf, L, R> StreamCodec<B, Either<L, R>> either(StreamCodec<? super B, L> left, StreamCodec<? super B, R> right) {
        return new StreamCodec<>() {
            @Override
            public Either<L, R> decode(B buf) { return buf.readBoolean() ? Either.left(left.decode(buf)) : Either.right(right.decode(buf)); }

            @Override
            public void encode(B buf, Either<L, R> value) {
                value.ifLeft(l -> {
                    buf.writeBoolean(true);
                    left.encode(buf, l);
                }).ifRight(r -> {
                    buf.writeBoolean(false);
                    right.encode(buf, r);
                });
            }
        };
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return new StreamCodec<>() {
            @Override
            public T decode(ByteBuf buf) { return byId.apply(FriendlyByteBuf.readVarInt(buf)); }

            @Override
            public void encode(ByteBuf buf, T value) { FriendlyByteBuf.writeVarInt(buf, toId.applyAsInt(value)); }
        };
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IdMap<T> map) { return idMapper(map::byIdOrThrow, map::getIdOrThrow); }

    /** The registry comes from the buffer's registry access, else from the built-in registry of registries. */
    @SuppressWarnings("unchecked")
    private static <T> Registry<T> findRegistry(RegistryFriendlyByteBuf buf, ResourceKey<? extends Registry<T>> key) {
        // The real codec takes the registry only from the buffer's registry access and throws when
        // it is absent; the built-in fallback below exists only in this stub.
        Optional<Registry<T>> fromAccess = buf.registryAccess().lookup(key);
        if (fromAccess.isPresent()) return fromAccess.get();
        Registry<T> builtIn = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
        if (builtIn == null) throw new IllegalStateException("Unknown registry " + key);
        return builtIn;
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buf) {
                int id = FriendlyByteBuf.readVarInt(buf);
                T value = findRegistry(buf, key).byId(id);
                if (value == null) throw new IllegalStateException("Unknown id " + id + " in " + key);
                return value;
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, T value) {
                int id = findRegistry(buf, key).getId(value);
                if (id < 0) throw new IllegalStateException("Value not registered in " + key + ": " + value);
                FriendlyByteBuf.writeVarInt(buf, id);
            }
        };
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
        return new StreamCodec<>() {
            @Override
            public Holder<T> decode(RegistryFriendlyByteBuf buf) {
                Registry<T> registry = findRegistry(buf, key);
                int id = FriendlyByteBuf.readVarInt(buf);
                T value = registry.byId(id);
                if (value == null) throw new IllegalStateException("Unknown id " + id + " in " + key);
                return registry.wrapAsHolder(value);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, Holder<T> holder) {
                int id = findRegistry(buf, key).getId(holder.value());
                if (id < 0) throw new IllegalStateException("Value not registered in " + key + ": " + holder);
                FriendlyByteBuf.writeVarInt(buf, id);
            }
        };
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buf) {
                Tag tag = NbtIo.readAnyTag(buf);
                RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, buf.registryAccess());
                // Failures throw IllegalStateException here, in encode as well; the real codec
                // throws DecoderException on decode and EncoderException on encode.
                return codec.parse(ops, tag).getOrThrow(msg -> new IllegalStateException("Failed to decode: " + msg + " " + tag));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, T value) {
                RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, buf.registryAccess());
                NbtIo.writeAnyTag(buf, codec.encodeStart(ops, value).getOrThrow(msg -> new IllegalStateException("Failed to encode: " + msg + " " + value)));
            }
        };
    }
}
