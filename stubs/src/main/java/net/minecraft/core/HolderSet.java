// Stand-in for the host's HolderSet: a list of holders, direct or named by a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    default int size() { return (int) stream().count(); }

    default boolean isBound() { return true; }

    default Holder<T> get(int index) { return stream().skip(index).findFirst().orElseThrow(IndexOutOfBoundsException::new); }

    default boolean contains(Holder<T> holder) { return stream().anyMatch(h -> h.is(holder)); }

    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean canSerializeIn(HolderOwner<T> owner) { return true; }

    @Override
    default Iterator<Holder<T>> iterator() { return stream().iterator(); }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    static <T> HolderSet<T> empty() { return new Direct<>(List.of()); }

    class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
        @Override public Holder<T> get(int index) { return contents.get(index); }
        @Override public boolean contains(Holder<T> holder) { return contents.stream().anyMatch(h -> h.is(holder)); }
        @Override public String toString() { return "DirectSet" + contents; }
    }

    class Named<T> implements HolderSet<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        /**
         * The host throws when an unbound named set is read; this stub reads as empty until bind
         * is called.
         */
        private List<Holder<T>> contents = List.of();
        private boolean bound;

        public Named(HolderOwner<T> owner, TagKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public void bind(List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
            this.bound = true;
        }

        public TagKey<T> key() { return key; }
        @Override public boolean isBound() { return bound; }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
        @Override public Holder<T> get(int index) { return contents.get(index); }
        /**
         * The host decides only by whether the holder carries this tag; this stub also accepts a
         * holder that matches any bound entry.
         */
        @Override public boolean contains(Holder<T> holder) { return holder.is(key) || contents.stream().anyMatch(h -> h.is(holder)); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean canSerializeIn(HolderOwner<T> other) { return owner.canSerializeIn(other); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
