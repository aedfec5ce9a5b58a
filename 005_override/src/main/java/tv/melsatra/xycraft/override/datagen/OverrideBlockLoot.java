package tv.melsatra.xycraft.override.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

/**
 * Loot tables for the override blocks. Each of them, colored, watered and magma variants alike,
 * drops itself, as the vanilla blocks they stand for do.
 */
public class OverrideBlockLoot extends BlockLootSubProvider {
    public static LootTableProvider supplier(PackOutput output, CompletableFuture<HolderLookup.Provider> future) {
        return new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(OverrideBlockLoot::new, LootContextParamSets.BLOCK)
        ), future);
    }

    protected OverrideBlockLoot(HolderLookup.Provider registries) {
        // No block is explosion resistant, and all feature flags are enabled so none is skipped.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
    }

    @Override
    protected void generate() {
        // A block flagged with custom break rules needs its own table here; the base provider
        // throws for a known block left without one.
        OverrideContent.Map.ListOfBlocks.stream()
                .filter(Predicate.not(BlockContent::hasCustomBreakRules))
                .map(BlockContent::block)
                .forEach(this::dropSelf);
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        return OverrideContent.Map.ListOfBlocks.stream().map(BlockContent::block).collect(Collectors.toList());
    }
}
