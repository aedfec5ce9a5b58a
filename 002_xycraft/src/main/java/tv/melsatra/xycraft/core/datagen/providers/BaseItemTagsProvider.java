/*
 * Gives item tag data generators helpers that add mod items to item tags, keyed by each item's
 * built-in registry holder. The addTagsTo forms put one item or content into several tags at once,
 * and the appendTag forms put one or many items into a single tag. addColorTags builds on
 * addTagsTo and also adds the color tag.
 */
package tv.melsatra.xycraft.core.datagen.providers;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.IContent;

public abstract class BaseItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {

  /**
   * The key extractor maps each Item to its built-in registry key, which the intrinsic-holder
   * provider needs when Item objects are added directly.
   */
  public BaseItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modId) {
    super(output, Registries.ITEM, registries, item -> item.builtInRegistryHolder().key(), modId);
  }

  @SafeVarargs
  protected final void addTagsTo(Item item, TagKey<Item>... tags) {
    for (TagKey<Item> tag : tags) {
      TagAppender<Item, Item> t = tag(tag);
      t.add(item);
    }
  }

  /**
   * Adds the item form of every BlockContent value in the map to each tag, so two tags and three
   * values give six additions.
   */
  @SafeVarargs
  protected final void addTagsTo(BlockContentMap<?> content, TagKey<Item>... tags) {
    for (TagKey<Item> tag : tags) {
      TagAppender<Item, Item> t = tag(tag);
      for (BlockContent value : content.values())
        t.add(value.item());
    }
  }

  @SafeVarargs
  protected final void addTagsTo(IContent.WithItem<?> content, TagKey<Item>... tags) {
    for (TagKey<Item> tag : tags) {
      TagAppender<Item, Item> t = tag(tag);
      t.add(content.item());
    }
  }

  /**
   * Adds the item() of each element once, in iteration order; an empty iterable adds nothing to
   * the tag.
   */
  protected void appendTag(TagKey<Item> tag, Iterable<IContent.WithItem<?>> content) {
    TagAppender<Item, Item> t = tag(tag);
    for (IContent.WithItem<?> itemContent : content) {
      t.add(itemContent.item());
    }
  }


  protected void appendTag(TagKey<Item> tag, IContent.WithItem<?> content) {
    TagAppender<Item, Item> t = tag(tag);
    t.add(content.item());
  }

  protected void appendTag(TagKey<Item> tag, Item content) {
    TagAppender<Item, Item> t = tag(tag);
    t.add(content);
  }

  /**
   * Adds the content to each given tag one at a time, then always to the XyColor tag looked up for
   * color, so even with no extra tags it still gets the color tag.
   */
  @SafeVarargs
  protected final void addColorTags(XyCraftColors color, IContent.WithItem<?> content, TagKey<Item>... tags) {
    for (TagKey<Item> tag : tags) {
      addTagsTo(content, tag);
    }
    addTagsTo(content, XyCraftTags.Items.XyColor.get(color));
  }
}
