/*
 * Builds the block loot tables for the world content during data generation. `supplier` wraps this
 * class in a `LootTableProvider` that constructs it on demand, and the base class then calls
 * `m_245660_` to fill in the tables. Colored Xychorium ores drop a gem of their own color,
 * aluminum ores drop raw aluminum, and color variants of decorative blocks resolve to one
 * base-color block. The two torches resolve to their items. Any other block in
 * `WorldContent.Map.ListOfBlocks` without custom break rules gets a table from `m_245724_`.
 */
package tv.melsatra.xycraft.world.data;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.world.content.WorldContent;

public class WorldBlockLoot extends BlockLootSubProvider {
    /**
     * Passes an empty set of required tables and exactly one sub-provider entry, so every table
     * written here comes from this class.
     */
    public static LootTableProvider supplier (PackOutput output) {
        return new LootTableProvider(
            output,
            Set.of(),
            List.of(new LootTableProvider.SubProviderEntry(
                WorldBlockLoot::new,
                LootContextParamSets.f_81421_))
        );
    }

    /**
     * Passes an empty block set first and the flag set from `m_247355_` second; nothing here
     * depends on either value.
     */
    protected WorldBlockLoot () {
        super(
            Set.of(),
            FeatureFlags.f_244280_.m_247355_()
        );
    }

    @Override
    protected void m_245660_ () {
        // Each color key is handed to `xyOreDrop` together with its ore block, so a stone,
        // deepslate or kivi ore of one color yields that color's gem.
        WorldContent.XychoriumOreStone.forEach((color, ore) -> m_246481_(ore.block(), block -> xyOreDrop(color, block)));
        WorldContent.XychoriumOreDeepslate.forEach((color, ore) -> m_246481_(ore.block(), block -> xyOreDrop(color, block)));
        WorldContent.XychoriumOreKivi.forEach((color, ore) -> m_246481_(ore.block(), block -> xyOreDrop(color, block)));
        // The same raw aluminum item is used for all three host stones; only the source block
        // differs.
        m_247577_(WorldContent.AluminumOreStone.block(), m_246109_(WorldContent.AluminumOreStone.block(), WorldContent.RawAluminum.item()));
        m_247577_(WorldContent.AluminumOreDeepslate.block(), m_246109_(WorldContent.AluminumOreDeepslate.block(), WorldContent.RawAluminum.item()));
        m_247577_(WorldContent.AluminumOreKivi.block(), m_246109_(WorldContent.AluminumOreKivi.block(), WorldContent.RawAluminum.item()));
        // Every color variant, including white itself, is paired with the WHITE variant's block,
        // so all glass colors share one result.
        WorldContent.GlassViewerRgb.forEach((color, glass) -> m_246125_(glass.block(), WorldContent.GlassViewerRgb.get(DyeColor.WHITE).block()));
        WorldContent.GlassViewerRgbGlowing.forEach((color, glass) -> m_246125_(glass.block(), WorldContent.GlassViewerRgbGlowing.get(DyeColor.WHITE).block()));
        // Here the base color is PINK rather than WHITE; the glowing set below follows the same
        // pattern.
        WorldContent.AureyBlockMatte.forEach((color, block) -> m_246125_(block.block(), WorldContent.AureyBlockMatte.get(DyeColor.PINK).block()));
        WorldContent.AureyBlockMatteGlowing.forEach((color, block) -> m_246125_(block.block(), WorldContent.AureyBlockMatteGlowing.get(DyeColor.PINK).block()));
        // The FX variants point at the Matte map's PINK block, not at an FX block, so FX and Matte
        // blocks give the same result.
        WorldContent.AureyBlockFx.forEach((color, block) -> m_246125_(block.block(), WorldContent.AureyBlockMatte.get(DyeColor.PINK).block()));
        WorldContent.AureyBlockFxGlowing.forEach((color, block) -> m_246125_(block.block(), WorldContent.AureyBlockMatteGlowing.get(DyeColor.PINK).block()));
        // Each lamp family collapses to its own WHITE variant, mirroring the glass handling above.
        WorldContent.LampRgbGlowing.forEach((color, lamp) -> m_246125_(lamp.block(), WorldContent.LampRgbGlowing.get(DyeColor.WHITE).block()));
        WorldContent.LampRgbGlowingInverted.forEach((color, lamp) -> m_246125_(lamp.block(), WorldContent.LampRgbGlowingInverted.get(DyeColor.WHITE).block()));
        WorldContent.LampLantern.forEach((color, lamp) -> m_246125_(lamp.block(), WorldContent.LampLantern.get(DyeColor.WHITE).block()));
        WorldContent.LampFlush.forEach((color, lamp) -> m_246125_(lamp.block(), WorldContent.LampFlush.get(DyeColor.WHITE).block()));
        WorldContent.LampCube.forEach((color, lamp) -> m_246125_(lamp.block(), WorldContent.LampCube.get(DyeColor.WHITE).block()));
        WorldContent.LampPillar.forEach((color, lamp) -> m_246125_(lamp.block(), WorldContent.LampPillar.get(DyeColor.WHITE).block()));

        m_246125_(WorldContent.CopperTorch.block(), WorldContent.CopperTorch.item());
        m_246125_(WorldContent.AluminumTorch.block(), WorldContent.AluminumTorch.item());

        // Blocks marked by `hasCustomBreakRules` are skipped here because they are expected to be
        // covered by the explicit calls above.
        WorldContent.Map.ListOfBlocks.stream().filter(Predicate.not(BlockContent::hasCustomBreakRules))
            .map(BlockContent::block).forEach(block -> m_245724_(block));
    }

    @NotNull
    private LootTable.Builder xyOreDrop (CustomColors color, Block xyOre) {
        // The gem count is rolled uniformly from 1 to 3 and then adjusted by `ApplyBonusCount`
        // with `f_44987_`. The cast is needed because `m_246108_` returns a generic builder that
        // `m_247502_` must accept as an entry container.
        return m_247502_(xyOre, (LootPoolEntryContainer.Builder<?>) m_246108_(xyOre, LootItem.m_79579_(WorldContent.XychoriumGem.get(color).item()).m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(1f, 3f))).m_79078_(ApplyBonusCount.m_79915_(Enchantments.f_44987_))));
    }

    @Override
    protected @NotNull Iterable<Block> getKnownBlocks () {
        // The base provider treats this list as the set of blocks that should have tables.
        return WorldContent.Map.ListOfBlocks.stream().map(BlockContent::block).collect(Collectors.toList());
    }
}
