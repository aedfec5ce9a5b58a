// Stand-in for the host's DataComponentType: a typed key for item data, with its codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jspecify.annotations.Nullable;

public interface DataComponentType<T> {
    @Nullable Codec<T> codec();

    default Codec<T> codecOrThrow() {
        Codec<T> codec = codec();
        if (codec == null) throw new IllegalStateException(this + " is not a persistent component");
        return codec;
    }

    @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    default boolean ignoreSwapAnimation() { return false; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private @Nullable Codec<T> codec;
        private @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private boolean ignoreSwapAnimation;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        /**
         * The host keeps this flag and wraps the built codec so that encoded values are cached;
         * here it is a no-op and the codec is used as given.
         */
        public Builder<T> cacheEncoding() { return this; }

        /**
         * The host's build fails when neither codec is set and, when only the persistent codec is
         * given, derives the stream codec from it; here build accepts both missing and leaves
         * streamCodec null.
         */
        public DataComponentType<T> build() { return new Simple<>(codec, streamCodec, ignoreSwapAnimation); }
    }

    /** Identity-based: two component types are the same only if they are the same object. */
    final class Simple<T> implements DataComponentType<T> {
        private final @Nullable Codec<T> codec;
        private final @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private final boolean ignoreSwapAnimation;

        Simple(@Nullable Codec<T> codec, @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec, boolean ignoreSwapAnimation) {
            this.codec = codec;
            this.streamCodec = streamCodec;
            this.ignoreSwapAnimation = ignoreSwapAnimation;
        }

        @Override public @Nullable Codec<T> codec() { return codec; }
        @Override public @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
        @Override public boolean ignoreSwapAnimation() { return ignoreSwapAnimation; }

        @Override
        public String toString() {
            var id = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
            return id != null ? id.toString() : "DataComponentType@" + Integer.toHexString(System.identityHashCode(this));
        }
    }
}
