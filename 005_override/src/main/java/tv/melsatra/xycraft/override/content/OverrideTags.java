package tv.melsatra.xycraft.override.content;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import tv.melsatra.xycraft.api.XyCraftTags;

/**
 * Tags the override blocks are grouped under. The groups are shared with the rest of XyCraft, so
 * these are the same keys as in XyCraftTags, not new ones.
 */
public interface OverrideTags {
    interface Items {
        /**
         * Smooth stone and Smooth Smooth Stone, which stonecut into each other.
         */
        TagKey<Item> SmoothStoneGroup = XyCraftTags.Items.SmoothStoneGroup;
        /**
         * Polished tuff and Smooth Polished Tuff.
         */
        TagKey<Item> SmoothPolishedTuffGroup = XyCraftTags.Items.TuffGroup;
    }
}
