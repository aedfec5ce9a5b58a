// Stand-in for the host's ItemEnchantments: enchantment holders mapped to levels.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    /** Enchantments are a data-driven registry: holders are written by id and found again through the ops' registry lookup. */
    private static final Codec<Holder<Enchantment>> HOLDER_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Holder<Enchantment>, T>> decode(DynamicOps<T> ops, T input) {
            if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Enchantments need registry access to decode");
            var getter = registryOps.<Enchantment>getter(Registries.ENCHANTMENT);
            if (getter.isEmpty()) return DataResult.error(() -> "No enchantment registry");
            return Identifier.CODEC.decode(ops, input).flatMap(pair -> getter.get()
                    .get(ResourceKey.create(Registries.ENCHANTMENT, pair.getFirst()))
                    .map(holder -> DataResult.success(Pair.<Holder<Enchantment>, T>of(holder, pair.getSecond())))
                    .orElseGet(() -> DataResult.error(() -> "Unknown enchantment " + pair.getFirst())));
        }

        @Override
        public <T> DataResult<T> encode(Holder<Enchantment> holder, DynamicOps<T> ops, T prefix) {
            return holder.unwrapKey()
                    .map(key -> Identifier.CODEC.encode(key.identifier(), ops, prefix))
                    .orElseGet(() -> DataResult.error(() -> "Unregistered enchantment " + holder));
        }
    };

    /** Enchantment id to level (1 to 255). */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(HOLDER_CODEC, Codec.intRange(1, 255))
            .xmap(ItemEnchantments::of, enchantments -> enchantments.enchantments);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemEnchantments> STREAM_CODEC = ByteBufCodecs.<RegistryFriendlyByteBuf, Holder<Enchantment>, Integer, Map<Holder<Enchantment>, Integer>>map(
                    LinkedHashMap::new, ByteBufCodecs.holderRegistry(Registries.ENCHANTMENT), ByteBufCodecs.VAR_INT)
            .map(ItemEnchantments::of, enchantments -> enchantments.enchantments);

    private static ItemEnchantments of(Map<Holder<Enchantment>, Integer> enchantments) {
        return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)));
    }

    private final Map<Holder<Enchantment>, Integer> enchantments;

    /**
     * This stub does no level check. The host's constructor throws for a level below 0 or above
     * 255. Here a level read by STREAM_CODEC, or passed in directly, is kept whatever its value.
     */
    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
        this.enchantments = enchantments;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

        public Mutable(ItemEnchantments initial) {
            enchantments.putAll(initial.enchantments);
        }

        /** A level of zero or less removes the enchantment; levels are capped at 255. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) enchantments.remove(enchantment);
            else enchantments.put(enchantment, Math.min(level, 255));
        }

        public ItemEnchantments toImmutable() {
            return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)));
        }
    }
}
