// Stand-in for the host's Holder: a value, optionally with its registry key and tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }

    default boolean is(Identifier id) { return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false); }

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k.equals(key)).orElse(false); }

    default boolean is(Predicate<ResourceKey<T>> predicate) { return unwrapKey().map(predicate::test).orElse(false); }

    default boolean is(TagKey<T> tag) { return tags().anyMatch(tag::equals); }

    default boolean is(Holder<T> other) {
        if (this == other) return true;
        Optional<ResourceKey<T>> a = unwrapKey(), b = other.unwrapKey();
        if (a.isPresent() && b.isPresent()) return a.get().equals(b.get());
        return isBound() && other.isBound() && value() == other.value();
    }

    default Stream<TagKey<T>> tags() { return Stream.empty(); }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default @Nullable ResourceKey<T> getKey() { return unwrapKey().orElse(null); }

    /** Abstract as in the host, which also keeps Holder from being a functional interface. */
    Kind kind();

    default boolean canSerializeIn(HolderOwner<T> owner) { return true; }

    default String getRegisteredName() { return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]"); }

    default Holder<T> getDelegate() { return this; }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind {
        REFERENCE,
        DIRECT
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Kind kind() { return Kind.DIRECT; }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private @Nullable ResourceKey<T> key;
        private @Nullable T value;
        /**
         * The host starts with no tag set and throws when tags are read before they are bound;
         * this stub starts empty, so a holder whose tags were never bound reports no tags.
         */
        private Set<TagKey<T>> tags = Set.of();

        protected Reference(HolderOwner<T> owner, @Nullable ResourceKey<T> key, @Nullable T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }

        public static <T> Reference<T> createIntrusive(HolderOwner<T> owner, T value) { return new Reference<>(owner, null, value); }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override public boolean isBound() { return key != null && value != null; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        @Override public Kind kind() { return Kind.REFERENCE; }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public boolean canSerializeIn(HolderOwner<T> other) { return owner.canSerializeIn(other); }

        public void bindKey(ResourceKey<T> key) {
            if (this.key != null && !key.equals(this.key)) throw new IllegalStateException("Can't change holder key: existing=" + this.key + ", new=" + key);
            this.key = key;
        }

        /**
         * Unlike the host, which refuses to change the value of a holder made by createIntrusive,
         * this stub overwrites any value.
         */
        public void bindValue(T value) { this.value = value; }

        public void addTag(TagKey<T> tag) {
            java.util.Set<TagKey<T>> set = new java.util.HashSet<>(tags);
            set.add(tag);
            tags = Set.copyOf(set);
        }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
