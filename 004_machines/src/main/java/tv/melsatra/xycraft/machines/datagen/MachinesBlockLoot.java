/*
 * Generates block loot tables for the machines blocks and the Mekanism compatibility blocks;
 * supplier wraps it in a LootTableProvider using the block context parameter set. generate first
 * gives every block without custom break rules a drop-itself table, and the Mekanism ones also
 * carry a Mekanism-loaded condition. It then adds specific tables for the durable cell, the
 * hardened sands and gravel, and the blocks that drop nothing. getKnownBlocks lists both content
 * maps, which tells the base class which blocks are expected to have a table.
 */
package tv.melsatra.xycraft.machines.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.neoforged.neoforge.common.conditions.ModLoadedCondition;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class MachinesBlockLoot extends BlockLootSubProvider {
    public static LootTableProvider supplier(PackOutput output, CompletableFuture<HolderLookup.Provider> future) {
        return new LootTableProvider(output, Set.of(), List.of(new LootTableProvider.SubProviderEntry(MachinesBlockLoot::new,  LootContextParamSets.BLOCK)), future);
    }

    protected MachinesBlockLoot(HolderLookup.Provider provider) {
        // There are no explosion-resistant items, and every feature flag is enabled.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), provider);
    }

    private void dropSelfWithCondition(Block block) {
        final var table = LootTable.lootTable().withPool(applyExplosionCondition(block,
            LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(block))
        ).when(null));
        add(block, table);
    }

    /**
     * The drop copies the EnergyStored component from the broken block's block entity onto the
     * dropped item, so stored energy survives breaking. The explosion condition is applied as
     * well.
     */
    private void dropCopyData(Block block) {
        final var table = LootTable.lootTable().withPool(applyExplosionCondition(block,
            LootPool.lootPool()
                .apply(CopyComponentsFunction.copyComponentsFromBlockEntity(LootContextParams.BLOCK_ENTITY).include(CoreItemDataComponents.EnergyStored.value()))
                .setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(block))
        ));
        add(block, table);
    }

    @Override
    protected void generate() {
        // Created once and shared by every Mekanism table below.
        final ModLoadedCondition condition = CompatContent.Mods.MEKANISM.condition();
        MachinesContent.Map.ListOfBlocks.stream()
            .filter(Predicate.not(BlockContent::hasCustomBreakRules))
            .map(BlockContent::block)
            .forEach(this::dropSelf);
        MekanismContent.Map.ListOfBlocks.stream()
            .filter(Predicate.not(BlockContent::hasCustomBreakRules))
            .map(BlockContent::block)
            .forEach(block -> add(block, createSingleItemTable(block).withCondition(condition)));

        // The durable cell is registered under Item, but its block gets the energy-copying table.
        dropCopyData(MachinesContent.Item.DurableCell.block());

        // Hardened variants drop the plain vanilla block, not themselves.
        dropOther(MachinesContent.Block.HardenedGravel.block(), Items.GRAVEL);
        dropOther(MachinesContent.Block.HardenedSand.block(), Items.SAND);
        dropOther(MachinesContent.Block.HardenedRedSand.block(), Items.RED_SAND);


        // These blocks get tables that drop nothing.
        add(MachinesContent.Block.CoagulatedWater.block(), noDrop());
        add(MachinesContent.Block.CoagulatedLava.block(), noDrop());
        add(MachinesContent.Block.Flare.block(), noDrop());
        add(MachinesContent.Block.PowerCore.block(), noDrop());
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Both maps are included here, so Mekanism blocks are covered by the known-block list
        // alongside the machines blocks.
        return Stream.concat(
            MachinesContent.Map.ListOfBlocks.stream().map(BlockContent::block),
            MekanismContent.Map.ListOfBlocks.stream().map(BlockContent::block)
        ).collect(Collectors.toList());
    }
}
