// Stand-in for the host's MappedRegistry: an in-memory registry that stores and finds entries.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> intrusiveHolders = new IdentityHashMap<>();
    private boolean sync;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public void setSync(boolean sync) { this.sync = sync; }

    @Override public boolean doesSync() { return sync; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Unlike the real registry, which also rejects a value registered twice and refuses writes
        // once frozen, only a repeated key is checked here; no registration info is taken and
        // there is no frozen state.
        if (byKey.containsKey(entryKey)) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key);
        Holder.Reference<T> ref = intrusiveHolders.remove(value);
        if (ref != null) {
            ref.bindKey(entryKey);
        } else {
            // The real registry, when it takes intrusive holders, fails for a value that has none;
            // this stub makes a stand-alone holder instead.
            ref = Holder.Reference.createStandAlone(this, entryKey);
        }
        ref.bindValue(value);
        toId.put(value, byId.size());
        byId.add(ref);
        byKey.put(entryKey, ref);
        byLocation.put(entryKey.identifier(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        // The real method throws when the registry does not take intrusive holders; this one
        // always makes or reuses one.
        return intrusiveHolders.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(this, v));
    }

    @Override public boolean isEmpty() { return byKey.isEmpty(); }
    @Override public @Nullable Identifier getKey(T value) { var ref = byValue.get(value); return ref == null ? null : ref.key().identifier(); }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public int getId(@Nullable T value) { Integer id = value == null ? null : toId.get(value); return id == null ? -1 : id; }
    @Override public @Nullable T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public int size() { return byKey.size(); }
    @Override public @Nullable T getValue(@Nullable ResourceKey<T> k) { var ref = k == null ? null : byKey.get(k); return ref == null ? null : ref.value(); }
    @Override public @Nullable T getValue(@Nullable Identifier id) { var ref = id == null ? null : byLocation.get(id); return ref == null ? null : ref.value(); }
    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)); }
    @Override public Set<Identifier> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byKey.entrySet().stream().map(e -> Map.entry(e.getKey(), e.getValue().value())).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }
    @Override public Set<ResourceKey<T>> registryKeySet() { return Collections.unmodifiableSet(byKey.keySet()); }
    @Override public boolean containsKey(Identifier id) { return byLocation.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> k) { return byKey.containsKey(k); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> ref = byValue.get(value); return ref != null ? ref : Holder.direct(value); }
    @Override public Stream<Holder.Reference<T>> listElements() { return byId.stream(); }
    @Override public Stream<HolderSet.Named<T>> listTags() { return tags.values().stream(); }
    @Override public Stream<HolderSet.Named<T>> getTags() { return listTags(); }

    /** Tags nobody filled are empty sets, as when no data pack lists anything under them. */
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(this, t)); }

    @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(getOrCreateTag(tag)); }

    @Override public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        HolderSet.Named<T> set = tags.get(tag);
        return set == null ? List.of() : set;
    }

    /** Fills a tag with the given holders and records the tag on each reference holder. */
    public void bindTag(TagKey<T> tag, List<Holder<T>> contents) {
        getOrCreateTag(tag).bind(contents);
        for (Holder<T> h : contents) if (h instanceof Holder.Reference<T> ref) ref.addTag(tag);
    }

    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }

    @Override public String toString() { return "Registry[" + key + "]"; }
}
