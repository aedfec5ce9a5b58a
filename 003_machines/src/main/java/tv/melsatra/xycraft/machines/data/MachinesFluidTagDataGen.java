/*
 * Generates the fluid tags for the machines module. m_6577_ puts Nitrogen into Forge's gaseous
 * fluid tag through appendTagToBlock, which adds both fluid forms of each content to one tag.
 */
package tv.melsatra.xycraft.machines.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.FluidTagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.machines.content.MachinesContent;

public class MachinesFluidTagDataGen extends FluidTagsProvider {

	public MachinesFluidTagDataGen(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookup, final String modId,
								   @Nullable final ExistingFileHelper existingFileHelper) {
		super(output, lookup, modId, existingFileHelper);
	}

	@Override
	protected void m_6577_(final HolderLookup.@NotNull Provider provider) {
		appendTagToBlock(Tags.Fluids.GASEOUS, MachinesContent.Nitrogen);
	}

	// Tags both the source and flowing variants of each fluid
	private void appendTagToBlock(final TagKey<Fluid> tag, final FluidContent... fluids) {
		// With no fluids passed, the appender is still fetched but gets no entries. Each content
		// adds two entries, its Source and then its Flowing fluid.
		final var t = m_206424_(tag);
		for (final var content : fluids) {
			t.m_255245_(content.Source.get());
			t.m_255245_(content.Flowing.get());
		}
	}

}
