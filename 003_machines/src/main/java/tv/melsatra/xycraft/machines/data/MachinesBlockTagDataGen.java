/*
 * Writes the block tags for the machines module: tool tags, soil and plant tags, void and wrench
 * rules, and the multiblock face, frame and interior lists. All of it happens in m_6577_, which
 * asks m_206424_ for a tag's appender and adds blocks, other tags or entry ids from CompatContent.
 * The three appendTagToBlock overloads shorten the single-block and list cases. Each call for the
 * same tag key adds to the same tag, so entries for one tag may be spread over several places, and
 * a nested tag such as Immovable also brings in blocks added to it after it is referenced.
 */
package tv.melsatra.xycraft.machines.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CompatContent;
import tv.melsatra.xycraft.core.content.CoreTags;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesTags;
import tv.melsatra.xycraft.world.content.WorldContent;

public class MachinesBlockTagDataGen extends BlockTagsProvider {

	public MachinesBlockTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, @Nullable ExistingFileHelper existingFileHelper) {
		super(output, lookupProvider, modId, existingFileHelper);
	}

	@Override
	protected void m_6577_(final HolderLookup.Provider provider) {

		// Tooling
		var list = MachinesContent.Map.ListOfBlocks.stream().filter(b -> b != MachinesContent.Stake && b != MachinesContent.ResinBlock).toList();
		// Every listed block except Stake and ResinBlock goes into this tag. The filter compares
		// by reference; Stake goes into a separate tag below, and ResinBlock gets neither tag.
		appendTagToBlock(BlockTags.f_144282_, list);
		appendTagToBlock(BlockTags.f_144280_, MachinesContent.Stake);

		// The three hardened blocks share one tag, matching the three that get special drops in
		// MachinesBlockLoot.
		appendTagToBlock(BlockTags.f_144283_, MachinesContent.HardenedGravel);
		appendTagToBlock(BlockTags.f_144283_, MachinesContent.HardenedSand);
		appendTagToBlock(BlockTags.f_144283_, MachinesContent.HardenedRedSand);

		// Planter is placed in five other block tags and in both of this mod's soil tags.
		appendTagToBlock(BlockTags.f_13057_, MachinesContent.Planter);
		appendTagToBlock(BlockTags.f_13065_, MachinesContent.Planter);
		appendTagToBlock(BlockTags.f_13111_, MachinesContent.Planter);
		appendTagToBlock(Tags.Blocks.END_STONES, MachinesContent.Planter);
		appendTagToBlock(BlockTags.f_144274_, MachinesContent.Planter);
		appendTagToBlock(CoreTags.Blocks.ValidSoil, MachinesContent.Planter);
		appendTagToBlock(CoreTags.Blocks.ValidSoilChorusFruit, MachinesContent.Planter);
		appendTagToBlock(CoreTags.Blocks.FluidVoid, MachinesContent.FluidVoid);
		appendTagToBlock(CoreTags.Blocks.PlantHead, Blocks.f_50575_);
		appendTagToBlock(CoreTags.Blocks.PlantHead, Blocks.f_152538_);

		// These blocks come from other mods, so they are added by id from CompatContent instead of
		// as Block objects.
		var voidImmune = m_206424_(MachinesTags.Blocks.VoidContainmentImmune);
		voidImmune.m_176839_(CompatContent.RS.Blocks.Drive.getId());
		voidImmune.m_176839_(CompatContent.RS2.Blocks.Drive.getId());
		voidImmune.m_176839_(CompatContent.AE2.Blocks.Drive.getId());
		voidImmune.m_176839_(CompatContent.AE2.Blocks.IOPort.getId());
		voidImmune.m_176839_(CompatContent.AE2.Blocks.SpatialIOPort.getId());
		voidImmune.m_176839_(CompatContent.AE2.Blocks.MEChest.getId());

		appendTagToBlock(CoreTags.ExternalBlocks.WrenchPickup, MachinesContent.Extractor.block());
		appendTagToBlock(CoreTags.ExternalBlocks.WrenchPickup, MachinesContent.HydroPump.block());
		appendTagToBlock(CoreTags.ExternalBlocks.GrowthAcceleratable, MachinesContent.Planter.block());
		appendTagToBlock(CoreTags.Blocks.MultiBlockValidFace, MachinesContent.Valve);
		appendTagToBlock(CoreTags.Blocks.MultiBlockValidFace, MachinesContent.ItemIo);

		appendTagToBlock(CoreTags.Blocks.DragonHead, Blocks.f_50320_);
		appendTagToBlock(CoreTags.Blocks.DragonHead, Blocks.f_50321_);
		appendTagToBlock(CoreTags.Blocks.ChorusFruitStem, Blocks.f_50491_);
		appendTagToBlock(CoreTags.Blocks.ChorusFruitStem, Blocks.f_50490_);
		appendTagToBlock(CoreTags.Blocks.PurpurBlocks, Blocks.f_50492_);
		appendTagToBlock(CoreTags.Blocks.PurpurBlocks, Blocks.f_50441_);

		appendTagToBlock(CoreTags.ExternalBlocks.FanTransparent, MachinesContent.WaterBlock);
		appendTagToBlock(CoreTags.ExternalBlocks.PassiveBoilerHeaters, MachinesContent.IgnitionPlate);

		// Multiblock Details
		appendTagToBlock(CoreTags.Blocks.Immovable, MachinesContent.Valve);
		appendTagToBlock(CoreTags.Blocks.Immovable, MachinesContent.ItemIo);

		// Appenders for all five multiblock tags are fetched once and reused below; validFace
		// already holds Valve and ItemIo from the calls above.
		var invalidFace = m_206424_(CoreTags.Blocks.MultiBlockInvalidFace);
		var invalidFrame = m_206424_(CoreTags.Blocks.MultiBlockInvalidFrame);
		var validFace = m_206424_(CoreTags.Blocks.MultiBlockValidFace);
		var validFrame = m_206424_(CoreTags.Blocks.MultiBlockValidFrame);
		var validInner = m_206424_(CoreTags.Blocks.MultiBlockValidEmpty);

		// Every variant of each lamp family is unwrapped to its Block and added, so the interior
		// tag follows each family's values().
		validInner.m_255179_(WorldContent.LampLantern.values().stream().map(BlockContent::block).toArray(Block[]::new));
		validInner.m_255179_(WorldContent.LampFlush.values().stream().map(BlockContent::block).toArray(Block[]::new));
		validInner.m_255179_(WorldContent.LampPillar.values().stream().map(BlockContent::block).toArray(Block[]::new));
		validInner.m_255179_(WorldContent.LampCube.values().stream().map(BlockContent::block).toArray(Block[]::new));
		// Each torch is added in both its standing and wall forms.
		validInner.m_255179_(
				WorldContent.AluminumTorch.block(),
				WorldContent.AluminumTorch.wall(),
				WorldContent.CopperTorch.block(),
				WorldContent.CopperTorch.wall()
		);
		validInner.m_176839_(CompatContent.Create.Blocks.Placard.getId());

		validFace.m_255179_(
				WorldContent.GlassViewerPhantom.block(),
				WorldContent.GlassViewerPhantomDark.block(),
				WorldContent.GlassViewerPhantomGlowing.block(),
				MachinesContent.Valve.block(),
				MachinesContent.ItemIo.block()
		);
		// The same seven Create ids and three AE2 ids are added to validFace here and to
		// validFrame below, so these blocks count for both roles.
		validFace.m_176839_(CompatContent.Create.Blocks.ShaftEncasedBrass.getId());
		validFace.m_176839_(CompatContent.Create.Blocks.ShaftEncasedAndesite.getId());
		validFace.m_176839_(CompatContent.Create.Blocks.CogwheelEncasedBrass.getId());
		validFace.m_176839_(CompatContent.Create.Blocks.CogwheelEncasedAndesite.getId());
		validFace.m_176839_(CompatContent.Create.Blocks.EncasedChainDrive.getId());
		validFace.m_176839_(CompatContent.Create.Blocks.AdjustableChainGearshift.getId());
		validFace.m_176839_(CompatContent.Create.Blocks.FluidPipeEncased.getId());

		validFace.m_176839_(CompatContent.AE2.Blocks.Controller.getId());
		validFace.m_176839_(CompatContent.AE2.Blocks.Cell.getId());
		validFace.m_176839_(CompatContent.AE2.Blocks.DenseCell.getId());

		validFrame.m_176839_(CompatContent.Create.Blocks.ShaftEncasedBrass.getId());
		validFrame.m_176839_(CompatContent.Create.Blocks.ShaftEncasedAndesite.getId());
		validFrame.m_176839_(CompatContent.Create.Blocks.CogwheelEncasedBrass.getId());
		validFrame.m_176839_(CompatContent.Create.Blocks.CogwheelEncasedAndesite.getId());
		validFrame.m_176839_(CompatContent.Create.Blocks.EncasedChainDrive.getId());
		validFrame.m_176839_(CompatContent.Create.Blocks.AdjustableChainGearshift.getId());
		validFrame.m_176839_(CompatContent.Create.Blocks.FluidPipeEncased.getId());

		validFrame.m_176839_(CompatContent.AE2.Blocks.Controller.getId());
		validFrame.m_176839_(CompatContent.AE2.Blocks.Cell.getId());
		validFrame.m_176839_(CompatContent.AE2.Blocks.DenseCell.getId());

		// invalidFace below includes Budding as a nested tag, so this block and anything else in
		// Budding is rejected on faces.
		appendTagToBlock(CoreTags.Blocks.Budding, Blocks.f_152491_);

		// invalidFace and invalidFrame take the same block list and the same tags except the last
		// one: faces reject Budding, while frames reject glass instead.
		invalidFace.addTags(
				BlockTags.f_144274_,
				Tags.Blocks.GRAVEL,
				BlockTags.f_13046_,
				BlockTags.f_13047_,
				BlockTags.f_13035_,
				Tags.Blocks.SAND,
				BlockTags.f_13089_,
				BlockTags.f_144279_,
				CoreTags.Blocks.Budding
		).m_255179_(
				Blocks.f_50577_,
				Blocks.f_50335_,
				Blocks.f_50039_,
				Blocks.f_50136_,
				Blocks.f_50056_,
				Blocks.f_50057_,
				Blocks.f_50374_,
				Blocks.f_50719_,
				Blocks.f_50077_
		);

		invalidFrame.addTags(
				BlockTags.f_144274_,
				Tags.Blocks.GRAVEL,
				BlockTags.f_13046_,
				BlockTags.f_13047_,
				BlockTags.f_13035_,
				Tags.Blocks.SAND,
				BlockTags.f_13089_,
				BlockTags.f_144279_,
				Tags.Blocks.GLASS
		).m_255179_(
				Blocks.f_50577_,
				Blocks.f_50335_,
				Blocks.f_50039_,
				Blocks.f_50136_,
				Blocks.f_50056_,
				Blocks.f_50057_,
				Blocks.f_50374_,
				Blocks.f_50719_,
				Blocks.f_50077_
		);

		// This is the same WrenchPickup tag that already holds Extractor and HydroPump from the
		// calls above.
		var wrenchPickup = m_206424_(CoreTags.ExternalBlocks.WrenchPickup);

		var machineCollectionUnsupport = m_206424_(CoreTags.Blocks.RelocateUnsupported);
		// RelocateUnsupported is given the whole Immovable tag, so the three selectors added to
		// Immovable next are covered by it as well.
		machineCollectionUnsupport.m_206428_(CoreTags.Blocks.Immovable);

		appendTagToBlock(CoreTags.Blocks.Immovable, MachinesContent.ItemSelector);
		appendTagToBlock(CoreTags.Blocks.Immovable, MachinesContent.FluidSelector);
		appendTagToBlock(CoreTags.Blocks.Immovable, MachinesContent.EnergySelector);

		wrenchPickup.m_255245_(MachinesContent.Extractor.block());
		wrenchPickup.m_255245_(MachinesContent.VoidContainer.block());
		wrenchPickup.m_255245_(MachinesContent.HydroPump.block());
		wrenchPickup.m_255245_(MachinesContent.NitrogenExtractor.block());
		wrenchPickup.m_255245_(MachinesContent.Collector.block());

	}

	/**
	 * Fetches the appender once and adds each content's Block; an empty iterable still requests
	 * the tag. Returns the appender so a caller could chain more entries.
	 */
	private TagsProvider.TagAppender<Block> appendTagToBlock(final TagKey<Block> tag, final Iterable<BlockContent> blocks) {
		final var t = m_206424_(tag);
		for (final var block : blocks) {
			t.m_255245_(block.block());
		}
		return t;
	}

	/**
	 * Unwraps the content and hands it to the Block overload.
	 */
	private void appendTagToBlock(final TagKey<Block> tag, final BlockContent block) {
		appendTagToBlock(tag, block.block());
	}

	/**
	 * Takes a plain Block so vanilla blocks can be tagged through the same call; it looks the
	 * appender up again on every call.
	 */
	private void appendTagToBlock(final TagKey<Block> tag, final Block block) {
		final var t = m_206424_(tag);
		t.m_255245_(block);
	}

}
