// Stand-in for the host's ItemStack (with NeoForge's stack extension methods): item, count and patched components.
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.common.ItemAbility;
import org.jspecify.annotations.Nullable;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    /**
     * Count accepts any positive int here, while the host's stack codec limits count to the range
     * 1 to 99.
     */
    public static final MapCodec<ItemStack> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStack::typeHolder),
            ExtraCodecs.POSITIVE_INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(instance, ItemStack::new));
    public static final Codec<ItemStack> CODEC = Codec.lazyInitialized(MAP_CODEC::codec);
    /** Like CODEC, but the empty stack is written as an empty map and read back from one. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            if (ops.getMap(input).result().map(map -> map.entries().findAny().isEmpty()).orElse(false))
                return DataResult.success(Pair.of(EMPTY, input));
            return CODEC.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            return stack.isEmpty() ? DataResult.success(ops.emptyMap()) : CODEC.encode(stack, ops, prefix);
        }
    };
    /** Wire form: var-int count, then (if positive) the item's registry id and the component patch. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            Item item = BuiltInRegistries.ITEM.byId(buf.readVarInt());
            ItemStack stack = new ItemStack(item == null ? Items.AIR : item, count);
            int entries = buf.readVarInt();
            for (int i = 0; i < entries; i++) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
                boolean present = buf.readBoolean();
                if (type == null) throw new IllegalStateException("Unknown data component type in stream");
                if (present) readComponent(buf, stack, type);
                else stack.remove(type);
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            buf.writeVarInt(stack.getCount());
            buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
            // Writes one entry count with a presence flag per type. The host's component patch
            // codec writes separate added and removed counts, so these bytes differ from the
            // host's.
            buf.writeVarInt(stack.patch.size());
            for (Map.Entry<DataComponentType<?>, Optional<?>> entry : stack.patch.entrySet()) {
                buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(entry.getKey()));
                buf.writeBoolean(entry.getValue().isPresent());
                if (entry.getValue().isPresent()) writeComponent(buf, entry.getKey(), entry.getValue().get());
            }
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
            // Throws IllegalArgumentException here and in encode, where the host throws Netty's
            // DecoderException or EncoderException.
            if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
            OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    };

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new IdentityHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
        this(item.value(), count);
        applyComponents(components);
    }

    private ItemStack(@Nullable Void unused) {
        this.item = null;
        this.count = 0;
    }

    @SuppressWarnings("unchecked")
    private static <T> void readComponent(RegistryFriendlyByteBuf buf, ItemStack stack, DataComponentType<T> type) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.streamCodec();
        if (codec == null) throw new IllegalStateException("Component " + type + " is not network synchronized");
        stack.set(type, codec.decode(buf));
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.streamCodec();
        if (codec == null) throw new IllegalStateException("Component " + type + " is not network synchronized");
        codec.encode(buf, (T) value);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    @Override
    public Holder<Item> typeHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public Holder<Item> getItemHolder() {
        return typeHolder();
    }

    @Override
    public int count() {
        return getCount();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int max) {
        if (!isEmpty() && getCount() > max) setCount(max);
    }

    public void grow(int amount) {
        setCount(getCount() + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    @Override
    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public boolean isDamageableItem() {
        // Ignores the unbreakable component, which in the host makes a stack with max damage and
        // damage non-damageable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    // Components.

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<?> patched = patch.get(type);
        if (patched != null) return (T) patched.orElse(null);
        return item.components().get(type);
    }

    public <T> @Nullable T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T defaultValue) {
        return getOrDefault(type.get(), defaultValue);
    }

    public boolean has(Supplier<? extends DataComponentType<?>> type) {
        return has(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (isEmpty()) return null;
        T previous = get(type);
        if (value == null) {
            return remove(type);
        }
        if (Objects.equals(item.components().get(type), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return previous;
    }

    public <T> @Nullable T set(Supplier<? extends DataComponentType<T>> type, @Nullable T value) {
        return set(type.get(), value);
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        T previous = get(type);
        if (item.components().get(type) != null) patch.put(type, Optional.empty());
        else patch.remove(type);
        return previous;
    }

    public <T> @Nullable T remove(Supplier<? extends DataComponentType<? extends T>> type) {
        return remove(type.get());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentMap getComponents() {
        if (isEmpty()) return DataComponentMap.EMPTY;
        // Builds a new snapshot on each call, where the host returns the stack's live patched map,
        // which follows later edits.
        DataComponentMap.Builder builder = DataComponentMap.builder().addAll(item.components());
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet())
            builder.set((DataComponentType) entry.getKey(), entry.getValue().orElse(null));
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
            if (entry.getValue().isPresent()) builder.set((DataComponentType) entry.getKey(), entry.getValue().get());
            else builder.remove(entry.getKey());
        }
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentPatch components) {
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : components.entrySet()) {
            if (entry.getValue().isPresent()) set((DataComponentType) entry.getKey(), entry.getValue().get());
            else remove(entry.getKey());
        }
    }

    // Comparison.

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.patch.equals(b.patch);
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null ? 0 : 31 * System.identityHashCode(stack.getItem()) + stack.patch.hashCode();
    }

    // Item delegation.

    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The hover name in square brackets, as shown in chat. */
    public Component getDisplayName() {
        // Only adds brackets. The host's version also colours the name by rarity, italicises
        // custom names and attaches an item hover event.
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public void onCraftedBySystem(net.minecraft.world.level.Level level) {
        getItem().onCraftedPostProcess(this, level);
    }

    public Optional<TooltipComponent> getTooltipImage() {
        return getItem().getTooltipImage(this);
    }

    /** NeoForge: asks the item whether it can perform the given action. */
    public boolean canPerformAction(ItemAbility itemAbility) {
        return getItem().canPerformAction(this, itemAbility);
    }

    /** NeoForge: looks the capability up through the item capability's registered providers. */
    public <T, C> @Nullable T getCapability(ItemCapability<T, C> capability, C context) {
        return capability.getCapability(this, context);
    }

    public <T> @Nullable T getCapability(ItemCapability<T, @Nullable Void> capability) {
        return capability.getCapability(this, null);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
