// Stand-in for the host's Item (with NeoForge's item extension methods): properties, components and the overridable API.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;
import org.jspecify.annotations.Nullable;

public class Item implements FeatureElement, ItemLike {
    public static final Codec<Holder<Item>> CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.ITEM.holderByNameCodec());
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;

    private final DataComponentMap components;
    private final FeatureFlagSet requiredFeatures;
    private final String descriptionId;
    private final @Nullable ResourceKey<Item> id;
    private final @Nullable ItemStackTemplate craftingRemainingItem;

    public Item(Properties properties) {
        this.id = properties.id;
        this.descriptionId = properties.effectiveDescriptionId();
        this.components = properties.buildComponents();
        this.requiredFeatures = properties.requiredFeatures;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        Holder<Item> holder = BuiltInRegistries.ITEM.wrapAsHolder(this);
        if (holder instanceof Holder.Reference<Item> reference) return reference;
        throw new IllegalStateException("Item is not registered: " + this);
    }

    public DataComponentMap components() {
        return components;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public FeatureFlagSet requiredFeatures() {
        return requiredFeatures;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getName() {
        return Component.translatable(descriptionId);
    }

    public Component getName(ItemStack stack) {
        return getName();
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Fixed at 1.0 here; the host takes the speed from the stack's tool component when there is
     * one.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Always false here; the host damages the stack through its tool component and then returns
     * true.
     */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
        return false;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return false;
    }

    public void onCraftedPostProcess(ItemStack stack, Level level) {
    }

    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        return Optional.empty();
    }

    /** Kept by the host as a deprecated hook; still called for items that add tooltip lines. */
    @Deprecated
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
    }

    public void onDestroyed(ItemEntity itemEntity, DamageSource damageSource) {
    }

    // NeoForge item extension methods.

    public @Nullable ItemStackTemplate getCraftingRemainder(ItemInstance instance) {
        return craftingRemainingItem;
    }

    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        return false;
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    /** NeoForge: the modifiers the item itself declares (its default components), whatever the stack carries. */
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        return components.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
    }

    /**
     * Always false here; NeoForge's default allows the slot the entity picks for the stack.
     */
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, LivingEntity entity) {
        return false;
    }

    /** Vanilla enchantment storage is not modelled by the stand-in, so the base item has none. */
    public int getEnchantmentLevel(ItemInstance stack, Holder<Enchantment> enchantment) {
        return 0;
    }

    public ItemEnchantments getAllEnchantments(ItemStack stack, HolderLookup.RegistryLookup<Enchantment> lookup) {
        return ItemEnchantments.EMPTY;
    }

    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return false;
    }

    public ItemStack applyEnchantments(ItemStack stack, List<EnchantmentInstance> enchantments) {
        return stack;
    }

    @Override
    public String toString() {
        return id == null ? "Item[unnamed]" : id.identifier().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder();
        private final Map<DataComponentType<?>, Object> values = new HashMap<>();
        private @Nullable ItemStackTemplate craftingRemainingItem;
        private FeatureFlagSet requiredFeatures = FeatureFlags.VANILLA_SET;
        private @Nullable ResourceKey<Item> id;
        private DescriptionPrefix descriptionPrefix = DescriptionPrefix.ITEM;

        public Properties() {
            // Only these two defaults; the host's Properties starts from the common item
            // components, which hold more, such as empty enchantments.
            component(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
            component(DataComponents.RARITY, Rarity.COMMON);
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties fireResistant() {
            // Changes nothing in this stub; the host adds a component that makes the item resist
            // fire damage.
            return this;
        }

        public Properties requiredFeatures(FeatureFlag... flags) {
            // Adds to the current set, so vanilla stays required; the host's method replaces the
            // set with just the given flags.
            FeatureFlagSet set = requiredFeatures;
            for (FeatureFlag flag : flags) set = set.join(FeatureFlagSet.of(flag));
            this.requiredFeatures = set;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.descriptionPrefix = DescriptionPrefix.BLOCK;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            values.put(type, value);
            return this;
        }

        public <T> Properties component(java.util.function.Supplier<? extends DataComponentType<T>> type, T value) {
            return component(type.get(), value);
        }

        String effectiveDescriptionId() {
            // The host throws when no id was set instead of falling back to a name.
            if (id == null) return "item.unnamed";
            return descriptionPrefix.prefix + "." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        DataComponentMap buildComponents() {
            // The host's build also rejects an item with both durability and a stack size above
            // one; no such check runs here.
            for (Map.Entry<DataComponentType<?>, Object> entry : values.entrySet()) components.set((DataComponentType) entry.getKey(), entry.getValue());
            return components.build();
        }

        private enum DescriptionPrefix {
            ITEM("item"),
            BLOCK("block");

            final String prefix;

            DescriptionPrefix(String prefix) {
                this.prefix = prefix;
            }
        }
    }
}
