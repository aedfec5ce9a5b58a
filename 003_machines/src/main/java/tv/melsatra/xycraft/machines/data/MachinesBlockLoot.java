/*
 * Builds the block loot tables for the machines blocks during data generation. supplier wraps this
 * class in a LootTableProvider as its one sub-provider. m_245660_ hands each listed block that has
 * no custom break rules to m_245724_, and pairs each of the three hardened blocks with an item
 * through m_246125_. getKnownBlocks reports the whole block list.
 */
package tv.melsatra.xycraft.machines.data;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.machines.content.MachinesContent;

public class MachinesBlockLoot extends BlockLootSubProvider {

	public static LootTableProvider supplier(final PackOutput output) {
		// No required tables are passed, and the entry builds its instance through the protected
		// constructor by method reference.
		return new LootTableProvider(output, Set.of(), List.of(new LootTableProvider.SubProviderEntry(MachinesBlockLoot::new, LootContextParamSets.f_81421_)));
	}

	protected MachinesBlockLoot() {
		super(Set.of(), FeatureFlags.f_244280_.m_247355_());
	}

	@Override
	protected void m_245660_() {
		MachinesContent.Map.ListOfBlocks
				.stream()
				.filter(Predicate.not(BlockContent::hasCustomBreakRules))
				.map(BlockContent::block)
				.forEach(this::m_245724_);

		m_246125_(MachinesContent.HardenedGravel.block(), Items.f_41832_);
		m_246125_(MachinesContent.HardenedSand.block(), Items.f_41830_);
		m_246125_(MachinesContent.HardenedRedSand.block(), Items.f_41831_);
	}

	@NotNull
	@Override
	protected Iterable<Block> getKnownBlocks() {
		// Returns every block in the list, including those the filter in m_245660_ skips.
		return MachinesContent.Map.ListOfBlocks.stream().map(BlockContent::block).collect(Collectors.toList());
	}
}
