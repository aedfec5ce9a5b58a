// Stand-in for the host's DeferredHolder: a holder for a registry entry that is bound once the entry is registered.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private @Nullable Holder<R> holder;
    private @Nullable R boundValue;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = Objects.requireNonNull(key);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    /** Called by DeferredRegister once the value has been put into its registry. */
    void bindValue(R value, @Nullable Holder<R> registryHolder) {
        this.boundValue = Objects.requireNonNull(value);
        this.holder = registryHolder;
    }

    @SuppressWarnings("unchecked")
    private void bind(boolean throwOnMissing) {
        if (boundValue != null) return;
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(key.registry());
        if (registry != null) {
            Optional<? extends Holder<R>> found = registry.get(key.identifier());
            if (found.isPresent() && found.get().isBound()) {
                holder = found.get();
                boundValue = holder.value();
                return;
            }
        }
        // An unregistered value throws IllegalStateException here, while NeoForge's holder throws
        // NullPointerException for an unbound value and IllegalStateException only for a missing
        // registry.
        if (throwOnMissing) {
            throw new IllegalStateException(registry == null ? "Registry not present for " + key : "Unregistered value " + key);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T value() {
        bind(true);
        return (T) boundValue;
    }

    @Override
    public T get() {
        return value();
    }

    @Override
    public boolean isBound() {
        bind(false);
        return boundValue != null;
    }

    public Identifier getId() {
        return key.identifier();
    }

    @Override
    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(Identifier id) {
        return id.equals(key.identifier());
    }

    @Override
    public boolean is(ResourceKey<R> resourceKey) {
        return resourceKey.equals(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return isBound() && holder != null && holder.is(tag);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        return isBound() && holder != null ? holder.tags() : Stream.empty();
    }

    @Override
    public Kind kind() {
        return Kind.REFERENCE;
    }

    @Override
    public Holder<R> getDelegate() {
        return isBound() && holder != null ? holder.getDelegate() : this;
    }

    @Override
    public String getRegisteredName() {
        return key.identifier().toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof Holder<?> h && h.kind() == Kind.REFERENCE && h.unwrapKey().map(key::equals).orElse(false);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
