// Stand-in for the host's RegistryCodecs: the data form of a set of a registry's entries.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
    private RegistryCodecs() {
    }

    /** As the host: a tag as "#namespace:path", or one entry id, or a list of entry ids. */
    @SuppressWarnings("unchecked")
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        return Codec.lazyInitialized(() -> {
            Registry<E> registry = (Registry<E>) BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
            Codec<HolderSet<E>> tag = Codec.STRING.comapFlatMap(
                    s -> s.startsWith("#")
                            ? Identifier.read(s.substring(1)).map(id -> (HolderSet<E>) registry.get(TagKey.create(registryKey, id)).orElseThrow())
                            : DataResult.error(() -> "Not a tag reference: " + s),
                    set -> "#" + set.unwrapKey().orElseThrow().location());
            Codec<HolderSet<E>> list = Codec.withAlternative(registry.holderByNameCodec().listOf(), registry.holderByNameCodec(), List::of)
                    .xmap(HolderSet::direct, set -> set.stream().toList());
            return Codec.either(tag, list).xmap(either -> either.map(a -> a, b -> b),
                    set -> set.unwrapKey().isPresent() ? Either.left(set) : Either.right(set));
        });
    }
}
