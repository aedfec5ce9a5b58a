/*
 * Builds block tag data for the world module's blocks by pushing blocks into tag builders, mostly
 * through three private appendTagToBlock overloads that differ only in how many blocks they take.
 * Blocks come from WorldContent either as single BlockContent entries or as keyed collections
 * whose values() are added whole. Some glass and lamp groups skip the helpers and hand whole Block
 * arrays straight to the builder. Repeated calls for one tag rely on m_206424_ giving back that
 * tag's builder each time, so a tag built over many calls ends up holding the union of all its
 * entries.
 */
package tv.melsatra.xycraft.world.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CoreTags;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.WorldTags;

/**
 * Built once per data run by WorldDataGenerator, which also passes this instance's m_274426_
 * result to the item tag provider.
 */
public class WorldBlockTagDataGen extends BlockTagsProvider {
    /**
     * All four arguments go straight to BlockTagsProvider; existingFileHelper is marked nullable
     * and is not checked here.
     */
    public WorldBlockTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, modId, existingFileHelper);
    }

    /**
     * Declares all of this module's block tag entries. Each appendTagToBlock line picks its
     * overload by argument type: a values() collection goes to the Iterable form, and a single
     * BlockContent is first unwrapped to its Block.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        // Every block in the Map list joins both this tag and ENDERMAN_PLACE_ON_BLACKLIST, so a
        // block added to that list gets both tags without any new line here.
        appendTagToBlock(BlockTags.f_144282_, WorldContent.Map.ListOfBlocks);
        appendTagToBlock(Tags.Blocks.ENDERMAN_PLACE_ON_BLACKLIST, WorldContent.Map.ListOfBlocks);

        // Kivi is tagged as Forge stone here and as KiviOreReplaceables further down.
        appendTagToBlock(Tags.Blocks.STONE, WorldContent.Kivi);

        // Passing values() adds every entry of each ore collection, so a new entry in any of the
        // three collections joins the tag with no edit here.
        appendTagToBlock(WorldTags.Blocks.XychoriumOre, WorldContent.XychoriumOreStone.values());
        appendTagToBlock(WorldTags.Blocks.XychoriumOre, WorldContent.XychoriumOreDeepslate.values());
        appendTagToBlock(WorldTags.Blocks.XychoriumOre, WorldContent.XychoriumOreKivi.values());
        // For each key, its own tag receives the stone, deepslate and Kivi ores stored under that
        // same key, so one key gives three entries in one tag. Each get result goes straight to
        // the BlockContent overload, which calls block() on it without a null check, so every key
        // of XychoriumOreSpecific must also resolve in all three ore collections.
        WorldTags.Blocks.XychoriumOreSpecific.forEach((customColors, blockTagKey) -> {
            appendTagToBlock(blockTagKey, WorldContent.XychoriumOreStone.get(customColors));
            appendTagToBlock(blockTagKey, WorldContent.XychoriumOreDeepslate.get(customColors));
            appendTagToBlock(blockTagKey, WorldContent.XychoriumOreKivi.get(customColors));
        });

        appendTagToBlock(WorldTags.Blocks.AluminumOre, WorldContent.AluminumOreStone);
        appendTagToBlock(WorldTags.Blocks.AluminumOre, WorldContent.AluminumOreDeepslate);
        appendTagToBlock(WorldTags.Blocks.AluminumOre, WorldContent.AluminumOreKivi);

        // Same six ore groups that go into Tags.Blocks.ORES below: the three single aluminium ores
        // and every Xychorium ore from the three keyed collections.
        appendTagToBlock(BlockTags.f_144286_, WorldContent.AluminumOreStone);
        appendTagToBlock(BlockTags.f_144286_, WorldContent.AluminumOreDeepslate);
        appendTagToBlock(BlockTags.f_144286_, WorldContent.AluminumOreKivi);
        appendTagToBlock(BlockTags.f_144286_, WorldContent.XychoriumOreStone.values());
        appendTagToBlock(BlockTags.f_144286_, WorldContent.XychoriumOreDeepslate.values());
        appendTagToBlock(BlockTags.f_144286_, WorldContent.XychoriumOreKivi.values());


        appendTagToBlock(BlockTags.f_13081_, WorldContent.CopperTorch);
        appendTagToBlock(BlockTags.f_13081_, WorldContent.AluminumTorch);

        // AluminumStorage is a single entry here, while the storage, immortal and Aurey groups add
        // every value of their collections.
        appendTagToBlock(BlockTags.f_13079_, WorldContent.XychoriumStorage.values());
        appendTagToBlock(BlockTags.f_13079_, WorldContent.AluminumStorage);

        appendTagToBlock(BlockTags.f_13079_, WorldContent.ImmortalStone.values());
        appendTagToBlock(BlockTags.f_13079_, WorldContent.ImmortalAluminum.values());

        appendTagToBlock(BlockTags.f_13079_, WorldContent.AureyBlockMatte.values());
        appendTagToBlock(BlockTags.f_13079_, WorldContent.AureyBlockMatteGlowing.values());
        appendTagToBlock(BlockTags.f_13079_, WorldContent.AureyBlockFx.values());
        appendTagToBlock(BlockTags.f_13079_, WorldContent.AureyBlockFxGlowing.values());

        appendTagToBlock(Tags.Blocks.ORES, WorldContent.XychoriumOreStone.values());
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.XychoriumOreDeepslate.values());
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.XychoriumOreKivi.values());
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.AluminumOreStone);
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.AluminumOreDeepslate);
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.AluminumOreKivi);

        appendTagToBlock(WorldTags.Blocks.KiviOreReplaceables, WorldContent.Kivi);

        // The two immortal collections and GlassViewerImmortal go into these three tags in a row
        // and again into f_215836_ below, so a new immortal block has to be added in all four
        // places.
        appendTagToBlock(BlockTags.f_144272_, WorldContent.ImmortalStone.values());
        appendTagToBlock(BlockTags.f_144272_, WorldContent.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.f_144272_, WorldContent.GlassViewerImmortal);

        appendTagToBlock(BlockTags.f_13070_, WorldContent.ImmortalStone.values());
        appendTagToBlock(BlockTags.f_13070_, WorldContent.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.f_13070_, WorldContent.GlassViewerImmortal);

        appendTagToBlock(BlockTags.f_13069_, WorldContent.ImmortalStone.values());
        appendTagToBlock(BlockTags.f_13069_, WorldContent.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.f_13069_, WorldContent.GlassViewerImmortal);

        // Glass Tags

        final var vanillaTag = m_206424_(Tags.Blocks.GLASS);
        // The builder is fetched once into vanillaTag and given whole arrays: first the eleven
        // named viewer blocks, then every entry of the two RGB collections.
        vanillaTag.m_255179_(WorldContent.GlassViewer.block(),
                WorldContent.GlassViewerSilicon.block(),
                WorldContent.GlassViewerDire.block(),
                WorldContent.GlassViewerGlowing.block(),
                WorldContent.GlassViewerGlowingClear.block(),
                WorldContent.GlassViewerDark.block(),
                WorldContent.GlassViewerReinforced.block(),
                WorldContent.GlassViewerImmortal.block(),
                WorldContent.GlassViewerPhantom.block(),
                WorldContent.GlassViewerPhantomGlowing.block(),
                WorldContent.GlassViewerPhantomDark.block());
        // Each collection's values() is mapped through BlockContent::block into a Block[] for the
        // varargs call; an empty collection yields an empty array and adds nothing.
        vanillaTag.m_255179_(WorldContent.GlassViewerRgb.values().stream().map(BlockContent::block).toArray(Block[]::new));
        vanillaTag.m_255179_(WorldContent.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).toArray(Block[]::new));

        // Only four of the eleven viewers from GLASS go into GLASS_SILICA: GlassViewer, Silicon,
        // Dire and Dark.
        final var silica = m_206424_(Tags.Blocks.GLASS_SILICA);
        silica.m_255179_(WorldContent.GlassViewer.block(),
                WorldContent.GlassViewerSilicon.block(),
                WorldContent.GlassViewerDire.block(),
                WorldContent.GlassViewerDark.block());

        // f_215836_ gets the aluminium storage, bricks and tiles with their cloud collections, all
        // four Aurey collections, both immortal collections and the immortal glass.
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AluminumStorage);
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AluminumBricks);
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AluminumBricksCloud.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AluminumTiles);
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AluminumTilesCloud.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AureyBlockMatte.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AureyBlockFx.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AureyBlockMatteGlowing.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.AureyBlockFxGlowing.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.ImmortalStone.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.f_215836_, WorldContent.GlassViewerImmortal);

        appendTagToBlock(Tags.Blocks.STORAGE_BLOCKS, WorldContent.XychoriumStorage.values());
        appendTagToBlock(Tags.Blocks.STORAGE_BLOCKS, WorldContent.AluminumStorage);

        // Same set as the GLASS builder above, the eleven named viewers plus both RGB collections,
        // but added one group per helper call instead of as one array.
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewer);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerSilicon);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerDire);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerGlowing);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerGlowingClear);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerDark);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerReinforced);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerImmortal);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerRgb.values());
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerRgbGlowing.values());
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerPhantom);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerPhantomGlowing);
        appendTagToBlock(BlockTags.f_13049_, WorldContent.GlassViewerPhantomDark);

        // ColoredCloud is only ever given whole keyed collections through values(), never a single
        // entry.
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.AluminumBricksCloud.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.AluminumTilesCloud.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.KiviBricksCloud.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.KiviTilesCloud.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.InvertedBricksCloud.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.InvertedTilesCloud.values());

        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.AureyBlockFx.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.AureyBlockFxGlowing.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.XychoriumStorage.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.ImmortalStone.values());

        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.XychoriumOreStone.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.XychoriumOreDeepslate.values());
        appendTagToBlock(CoreTags.Blocks.ColoredCloud, WorldContent.XychoriumOreKivi.values());

        // Facade Tags
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewer);
        // Together with the GlassViewer line above, seven named viewers enter this tag; the
        // Immortal, Phantom and RGB viewers are left out.
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewerSilicon);
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewerDire);
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewerGlowing);
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewerGlowingClear);
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewerDark);
        appendTagToBlock(CoreTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.GlassViewerReinforced);

        // WrenchPickup gets every entry of the four lamp collections, each mapped to a Block[] for
        // one varargs call, as in the glass arrays.
        final var forWrench = m_206424_(CoreTags.ExternalBlocks.WrenchPickup);
        forWrench.m_255179_(WorldContent.LampLantern.values().stream().map(BlockContent::block).toArray(Block[]::new));
        forWrench.m_255179_(WorldContent.LampFlush.values().stream().map(BlockContent::block).toArray(Block[]::new));
        forWrench.m_255179_(WorldContent.LampPillar.values().stream().map(BlockContent::block).toArray(Block[]::new));
        forWrench.m_255179_(WorldContent.LampCube.values().stream().map(BlockContent::block).toArray(Block[]::new));

    }

    /**
     * Fetches the builder once, then adds each block in iteration order; an empty collection adds
     * nothing.
     */
    private void appendTagToBlock(TagKey<Block> tag, Iterable<BlockContent> blocks) {
        final var t = m_206424_(tag);
        for (var block : blocks) {
            t.m_255245_(block.block());
        }
    }

    /**
     * Unwraps to the Block and delegates; a null argument fails with a NullPointerException at
     * block.block().
     */
    private void appendTagToBlock(TagKey<Block> tag, BlockContent block) {
        appendTagToBlock(tag, block.block());
    }

    /**
     * Fetches the builder on every call, so many single-block calls for one tag all add to the
     * same entry list.
     */
    private void appendTagToBlock(TagKey<Block> tag, Block block) {
        final var t = m_206424_(tag);
        t.m_255245_(block);
    }
}
