// Stand-in for the host's BlockLootSubProvider: the datagen base for block loot tables.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final Map<ResourceKey<LootTable>, LootTable.Builder> map;
    protected final HolderLookup.Provider registries;

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this(explosionResistant, enabledFeatures, new HashMap<>(), registries);
    }

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, Map<ResourceKey<LootTable>, LootTable.Builder> map, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.map = map;
        this.registries = registries;
    }

    protected abstract void generate();

    /** The host adds an explosion-decay function for items not in explosionResistant; the stand-in loot model has none, so the builder is returned as is. */
    protected <T extends FunctionUserBuilder<T>> T applyExplosionDecay(ItemLike item, FunctionUserBuilder<T> builder) { return builder.unwrap(); }

    /** The host adds a survives-explosion condition for items not in explosionResistant; the stand-in loot model has none, so the builder is returned as is. */
    protected <T extends ConditionUserBuilder<T>> T applyExplosionCondition(ItemLike item, ConditionUserBuilder<T> builder) { return builder.unwrap(); }

    public LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(applyExplosionCondition(item, LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).add(LootItem.lootTableItem(item))));
    }

    /** The host drops the block itself with silk touch and {@code otherwise} without; the stand-in has no silk-touch condition and keeps the non-silk entry. */
    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).add(otherwise));
    }

    protected LootTable.Builder createOreDrop(Block block, Item item) {
        var enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
        return createSilkTouchDispatchTable(block, applyExplosionDecay(block,
                LootItem.lootTableItem(item).apply(ApplyBonusCount.addOreBonusCount(enchantments.getOrThrow(Enchantments.FORTUNE)))));
    }

    public static LootTable.Builder noDrop() { return LootTable.lootTable(); }

    public void dropSelf(Block block) { dropOther(block, block); }

    public void dropOther(Block block, ItemLike drop) { add(block, createSingleItemTable(drop)); }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) { add(block, factory.apply(block)); }

    protected void add(Block block, LootTable.Builder builder) { map.put(lootTableKey(block), builder); }

    protected Iterable<Block> getKnownBlocks() { return BuiltInRegistries.BLOCK; }

    /**
     * The host takes the key from the block's own loot table setting; this stub always builds
     * blocks/<block id> from the registry, so a block whose table was set elsewhere or removed
     * still gets that key.
     */
    private static ResourceKey<LootTable> lootTableKey(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        if (id == null) throw new IllegalStateException("Block is not registered: " + block);
        return ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("blocks/"));
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        // The host skips blocks not enabled by enabledFeatures and blocks without a loot table,
        // and emits a key shared by several blocks once; this stub requires a table for every
        // registered block and fails on a shared key.
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = lootTableKey(block);
            LootTable.Builder builder = map.remove(key);
            if (builder == null) throw new IllegalStateException("Missing loottable '" + key.identifier() + "' for '" + BuiltInRegistries.BLOCK.getKey(block) + "'");
            output.accept(key, builder);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }
}
