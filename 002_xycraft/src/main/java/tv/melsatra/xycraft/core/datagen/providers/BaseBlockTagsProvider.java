/*
 * Gives block tag data generators a family of overloads that put mod blocks into block tags. They
 * accept either a raw TagKey or the mod's Tag wrapper, and either BlockContent entries or plain
 * Blocks. Every overload ends in one of two methods that get the appender with tag() and add
 * blocks to it. The Tag forms unwrap with tag() first, and the BlockContent forms unwrap with
 * block().
 */
package tv.melsatra.xycraft.core.datagen.providers;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.BlockTagsProvider;

import tv.melsatra.xycraft.api.data.Tag;
import tv.melsatra.xycraft.core.content.BlockContent;

public abstract class BaseBlockTagsProvider extends BlockTagsProvider {
  public BaseBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
    super(output, lookupProvider, modId);
  }

  /**
   * The varargs are turned into a list so that the Iterable overload does the adding; with no
   * arguments the appender is still fetched but no block is added.
   */
  protected void appendTagToBlock(TagKey<Block> tag, BlockContent... blocks) {
    appendTagToBlock(tag, Arrays.stream(blocks).toList());
  }

  protected void appendTagToBlock(Tag<Block> tag, Iterable<BlockContent> blocks) {
    appendTagToBlock(tag.tag(), blocks);
  }

  /**
   * Fetches the appender once and adds the block of each entry in iteration order; an empty
   * iterable adds nothing.
   */
  protected void appendTagToBlock(TagKey<Block> tag, Iterable<BlockContent> blocks) {
    TagAppender<Block, Block> t = tag(tag);
    for (BlockContent block : blocks) {
      t.add(block.block());
    }
  }

  protected void appendTagToBlock(Tag<Block> tag, BlockContent block) {
    appendTagToBlock(tag.tag(), block);
  }

  protected void appendTagToBlock(TagKey<Block> tag, BlockContent block) {
    appendTagToBlock(tag, block.block());
  }

  protected void appendTagToBlock(Tag<Block> tag, Block block) {
    appendTagToBlock(tag.tag(), block);
  }

  protected void appendTagToBlock(TagKey<Block> tag, Block block) {
    TagAppender<Block, Block> t = tag(tag);
    t.add(block);
  }
}
