// Stand-in for the host's ItemResource: an item plus its component changes, backed by a count-1 ItemStack.
package net.neoforged.neoforge.transfer.item;

import com.mojang.serialization.Codec;
import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.transfer.resource.DataComponentHolderResource;
import org.jspecify.annotations.Nullable;

public final class ItemResource implements DataComponentHolderResource<Item> {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    public static final Codec<ItemResource> CODEC = ItemStack.CODEC.xmap(ItemResource::of, r -> r.toStack(1));
    public static final Codec<ItemResource> OPTIONAL_CODEC = ItemStack.OPTIONAL_CODEC.xmap(ItemResource::of, r -> r.toStack(1));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemResource> STREAM_CODEC = ItemStack.STREAM_CODEC.map(ItemResource::of, r -> r.toStack(1));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemResource> OPTIONAL_STREAM_CODEC = ItemStack.OPTIONAL_STREAM_CODEC.map(ItemResource::of, r -> r.toStack(1));

    // Count is always 1 (or the stack is empty); never handed out without copying.
    private final ItemStack stack;

    private ItemResource(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public static ItemResource of(ItemLike item) {
        return of(new ItemStack(item));
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public Item getItem() {
        return stack.getItem();
    }

    @Override
    public Item value() {
        return getItem();
    }

    @Override
    public Holder<Item> typeHolder() {
        return stack.getItemHolder();
    }

    @Override
    public DataComponentPatch getComponentsPatch() {
        return stack.getComponentsPatch();
    }

    @Override
    public <D> @Nullable D get(DataComponentType<? extends D> type) {
        return stack.get(type);
    }

    @Override
    public <D> ItemResource with(DataComponentType<D> type, D value) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = stack.copy();
        copy.set(type, value);
        return new ItemResource(copy);
    }

    public boolean is(Item item) {
        return stack.is(item);
    }

    @Override
    public boolean is(TagKey<Item> tag) {
        return stack.is(tag);
    }

    /** Same item and same components as the stack (count ignored). */
    public boolean matches(ItemStack other) {
        return ItemStack.isSameItemSameComponents(stack, other);
    }

    /** Tests a stack made of this resource (count 1) against the predicate, e.g. an Ingredient. */
    public boolean test(Predicate<ItemStack> predicate) {
        return predicate.test(stack.copy());
    }

    public ItemStack toStack(int count) {
        return stack.copyWithCount(count);
    }

    public ItemStack toStack() {
        return toStack(1);
    }

    public int getMaxStackSize() {
        return stack.getMaxStackSize();
    }

    public Component getHoverName() {
        return stack.getHoverName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemResource other)) return false;
        if (isEmpty() || other.isEmpty()) return isEmpty() && other.isEmpty();
        return ItemStack.isSameItemSameComponents(stack, other.stack);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : ItemStack.hashItemAndComponents(stack);
    }

    @Override
    public String toString() {
        return isEmpty() ? "ItemResource[EMPTY]" : "ItemResource[" + stack + "]";
    }

}
