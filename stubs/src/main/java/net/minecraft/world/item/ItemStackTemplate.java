// Stand-in for the host's ItemStackTemplate: an immutable item, count and component patch.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.ItemLike;
import org.jspecify.annotations.Nullable;

public record ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) implements ItemInstance {
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
            ExtraCodecs.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStackTemplate::components)
    ).apply(instance, ItemStackTemplate::new));
    /** Sent as a non-empty stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStackTemplate decode(RegistryFriendlyByteBuf buf) {
            return fromNonEmptyStack(ItemStack.STREAM_CODEC.decode(buf));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStackTemplate template) {
            ItemStack.STREAM_CODEC.encode(buf, template.create());
        }
    };

    public ItemStackTemplate {
        if (count <= 0) throw new IllegalStateException("Item stack template count must be positive");
    }

    public ItemStackTemplate(Item item) {
        this(item, 1);
    }

    public ItemStackTemplate(Item item, int count) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item), count, DataComponentPatch.EMPTY);
    }

    public ItemStackTemplate(ItemLike item, int count, DataComponentPatch components) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item.asItem()), count, components);
    }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalStateException("Stack must not be empty");
        return new ItemStackTemplate(stack.typeHolder(), stack.getCount(), stack.getComponentsPatch());
    }

    public ItemStack create() {
        return new ItemStack(item, count, components);
    }

    @Override
    public Holder<Item> typeHolder() {
        return item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        var patched = components.get(type);
        if (patched != null) return (T) patched.orElse(null);
        return item.value().components().get(type);
    }
}
