/*
 * Generates the block loot tables for the world module during data generation. supplier wraps this
 * sub-provider in a LootTableProvider, and the provider's datagen run calls generate. generate
 * first assigns the special tables: colored ores drop gems of matching color, colored decorative
 * blocks drop one base variant, torches drop their item, and the geyser drops nothing. Every
 * remaining block without custom break rules then drops itself. getKnownBlocks lists all blocks,
 * so the base provider can check that each one received a table.
 */
package tv.melsatra.xycraft.world.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class WorldBlockLoot extends BlockLootSubProvider {

    /**
     * No named tables are required, and one sub-provider covers the block parameter set.
     */
    public static LootTableProvider supplier(PackOutput output, CompletableFuture<HolderLookup.Provider> future) {
        return new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(WorldBlockLoot::new, LootContextParamSets.BLOCK)
        ), future);
    }

    protected WorldBlockLoot(HolderLookup.Provider registries) {
        // An empty explosion-resistant item set means every drop built by the single-item helpers
        // can be lost to explosions. Enabling all feature flags means no block is skipped.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
    }

    @Override
    protected void generate() {
        // Fortune is looked up through the registries, so the enchantment lookup is fetched once
        // here and passed to every ore table. It throws if the registry is absent.
        var enchantments = this.registries.lookupOrThrow(Registries.ENCHANTMENT);

        // Each color variant gets its own table and passes its colors on, so the ore drops the gem
        // of its own color. The stone, deepslate and kivi ores share this rule.
        WorldContent.Block.XychoriumOreStone.forEach((colors, blockContent) -> this.add(blockContent.block(), block -> xyOreDrop(enchantments, colors, block)));
        WorldContent.Block.XychoriumOreDeepslate.forEach((colors, blockContent) -> this.add(blockContent.block(), block -> xyOreDrop(enchantments, colors, block)));
        WorldContent.Block.XychoriumOreKivi.forEach((colors, blockContent) -> this.add(blockContent.block(), block -> xyOreDrop(enchantments, colors, block)));

        // The vanilla ore table applies: silk touch yields the ore block, and otherwise raw
        // aluminum with Fortune. All three host stones share one raw item.
        this.add(WorldContent.Block.AluminumOreStone.block(), createOreDrop(WorldContent.Block.AluminumOreStone.block(), WorldContent.Item.RawAluminum.item()));
        this.add(WorldContent.Block.AluminumOreDeepslate.block(), createOreDrop(WorldContent.Block.AluminumOreDeepslate.block(), WorldContent.Item.RawAluminum.item()));
        this.add(WorldContent.Block.AluminumOreKivi.block(), createOreDrop(WorldContent.Block.AluminumOreKivi.block(), WorldContent.Item.RawAluminum.item()));

        // Every color variant drops the white variant, so breaking a colored block reverts it to
        // white.
        WorldContent.Block.GlassViewerRgb.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.GlassViewerRgb.get(DyeColors.White).block()));
        WorldContent.Block.GlassViewerRgbGlowing.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.White).block()));

        WorldContent.Block.AureyBlockMatte.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockMatte.getDefault().block()));
        WorldContent.Block.AureyBlockMatteGlowing.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockMatteGlowing.getDefault().block()));

        // Fx blocks drop the matte default, not an Fx block, so breaking one loses the Fx variant.
        WorldContent.Block.AureyBlockFx.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockMatte.getDefault().block()));
        WorldContent.Block.AureyBlockFxGlowing.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockMatteGlowing.getDefault().block()));

        WorldContent.Block.AureyBlockAnti.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockAnti.getDefault().block()));
        WorldContent.Block.AureyBlockAntiGlowing.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockAntiGlowing.getDefault().block()));

        WorldContent.Block.AureyBlockAntiFlat.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockAntiFlat.getDefault().block()));
        WorldContent.Block.AureyBlockAntiFlatGlowing.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.AureyBlockAntiFlatGlowing.getDefault().block()));

        WorldContent.Block.LampRgbGlowing.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.LampRgbGlowing.get(DyeColors.White).block()));
        WorldContent.Block.LampRgbGlowingInverted.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.White).block()));
        WorldContent.Block.LampLantern.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.LampLantern.get(DyeColors.White).block()));
        WorldContent.Block.LampFlush.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.LampFlush.get(DyeColors.White).block()));

        WorldContent.Block.LampCube.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.LampCube.get(DyeColors.White).block()));
        WorldContent.Block.LampPillar.forEach((colors, blockContent) -> this.dropOther(blockContent.block(), WorldContent.Block.LampPillar.get(DyeColors.White).block()));

        // The item comes from the content entry rather than from the block's own item.
        this.dropOther(WorldContent.Block.CopperTorch.block(), WorldContent.Block.CopperTorch.item());
        this.dropOther(WorldContent.Block.AluminumTorch.block(), WorldContent.Block.AluminumTorch.item());

        // An empty table still counts as present, which satisfies the base provider's check that
        // every known block has a table.
        this.add(WorldContent.Block.Geyser.block(), noDrop());

        // Blocks given tables above must report custom break rules. Otherwise add stores this self
        // drop under the same block and it replaces their table.
        WorldContent.Map.ListOfBlocks.stream()
                .filter(Predicate.not(BlockContent::hasCustomBreakRules))
                .map(BlockContent::block)
                .forEach(this::dropSelf);
    }

    // Silk touch drops the ore itself; otherwise 1-3 gems of the ore's color, boosted by Fortune.
    private LootTable.Builder xyOreDrop(HolderLookup.RegistryLookup<Enchantment> enchantments, XyCraftColors colors, Block block) {
        // Outside silk touch, the count rolls from 1 to 3 and Fortune then multiplies it. With
        // Fortune III the multiplier ranges from 1 to 4, so a roll of 3 can reach 12. Explosion
        // decay may reduce the count when an explosion breaks the block.
        return this.createSilkTouchDispatchTable(
                block,
                this.applyExplosionDecay(
                        block,
                        LootItem.lootTableItem(WorldContent.Item.XychoriumGem.get(colors).item())
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 3.0F)))
                                .apply(ApplyBonusCount.addOreBonusCount(enchantments.getOrThrow(Enchantments.FORTUNE)))
                )
        );
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // The base provider requires a table for each block listed here, and rejects tables for
        // blocks that are not listed. Every block handled in generate must therefore appear in
        // ListOfBlocks.
        return WorldContent.Map.ListOfBlocks.stream().map(BlockContent::block).collect(Collectors.toList());
    }
}
