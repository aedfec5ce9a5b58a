/*
 * Declares the tag keys the world module uses for ores, gems, raw materials, glass, storage blocks
 * and building blocks, split into a block group and an item group. Most keys use the forge
 * namespace and the rest use xycraft. Per-color families come from makeBlock and make, which build
 * one tag for each CustomColors value by appending that value's m_7912_ result to a base path.
 * Every field is an implicit static final interface constant, so each key is built once, when its
 * nested interface is initialized.
 */
package tv.melsatra.xycraft.world.content;

import java.util.EnumMap;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import tv.melsatra.xycraft.core.content.CustomColors;

public interface WorldTags {
    interface Blocks {
        /**
         * Uses the xycraft namespace, unlike the forge ore tags that follow.
         */
        TagKey<Block> KiviOreReplaceables = TagKey.m_203882_(
                ForgeRegistries.BLOCKS.getRegistryKey(),
                new ResourceLocation("xycraft", "kivi_ore_replaceables")
        );

        /**
         * The same path, forge:ores/xychorium, is also used in Items. They remain distinct keys
         * because each one names a different registry.
         */
        TagKey<Block> XychoriumOre = TagKey.m_203882_(
                ForgeRegistries.BLOCKS.getRegistryKey(),
                new ResourceLocation("forge","ores/xychorium")
        );
        TagKey<Block> AluminumOre = TagKey.m_203882_(
                ForgeRegistries.BLOCKS.getRegistryKey(),
                new ResourceLocation("forge","ores/aluminum")
        );

        /**
         * The base path ends in an underscore, so the color's m_7912_ value is attached to it
         * directly, giving one forge block tag per color.
         */
        EnumMap<CustomColors, TagKey<Block>> XychoriumOreSpecific = makeBlock("forge", "ores/xychorium_");
    }

    interface Items {
        TagKey<Item> XychoriumGem = ItemTags.create(new ResourceLocation("forge","gems/xychorium"));
        TagKey<Item> XychoriumOre = TagKey.m_203882_(
                ForgeRegistries.ITEMS.getRegistryKey(),
                new ResourceLocation("forge","ores/xychorium")
        );
        TagKey<Item> Lamp = TagKey.m_203882_(
                ForgeRegistries.ITEMS.getRegistryKey(),
                new ResourceLocation("xycraft", "lamp")
        );
        /**
         * Built by make with the same scheme as the block family, but as item tags.
         */
        EnumMap<CustomColors, TagKey<Item>> XychoriumGems = make("forge", "gems/xychorium_");

        TagKey<Item> AluminumOre = ItemTags.create(new ResourceLocation("forge","ores/aluminum"));
        EnumMap<CustomColors, TagKey<Item>> XychoriumOreSpecific = make("forge", "ores/xychorium_");
        TagKey<Item> AluminumRaw = ItemTags.create(new ResourceLocation("forge","raw_materials/aluminum"));
        TagKey<Item> AluminumIngot = ItemTags.create(new ResourceLocation("forge","ingots/aluminum"));
        TagKey<Item> AluminumNugget = ItemTags.create(new ResourceLocation("forge","nuggets/aluminum"));


        TagKey<Item> GlassColored = ItemTags.create(new ResourceLocation("forge","glass/colored"));
        TagKey<Item> GlassGlowing = ItemTags.create(new ResourceLocation("forge","glass/glowing"));
        TagKey<Item> GlassAluminum = ItemTags.create(new ResourceLocation("forge","glass/aluminum"));

        TagKey<Item> OreBearingGroundKivi = ItemTags.create(new ResourceLocation("forge", "ore_bearing_ground/kivi"));
        TagKey<Item> OreInGroundKivi = ItemTags.create(new ResourceLocation("forge", "ores_in_ground/kivi"));

        TagKey<Item> StorageBlockRawAluminum = ItemTags.create(new ResourceLocation("forge", "storage_blocks/raw_aluminum"));
        TagKey<Item> StorageBlockAluminum = ItemTags.create(new ResourceLocation("forge", "storage_blocks/aluminum"));


        TagKey<Item> AluminumItemBlock = ItemTags.create(new ResourceLocation("xycraft","building/aluminum"));
        TagKey<Item> KiviItemBlock = ItemTags.create(new ResourceLocation("xycraft","building/kivi"));

        /**
         * The three cloud families share the building/cloud/ prefix and differ only in the
         * material segment of the base path.
         */
        EnumMap<CustomColors, TagKey<Item>> AluminumItemBlockCloud = make("xycraft", "building/cloud/aluminum_");
        EnumMap<CustomColors, TagKey<Item>> KiviItemBlockCloud = make("xycraft", "building/cloud/kivi_");
        EnumMap<CustomColors, TagKey<Item>> InvertedItemBlock = make("xycraft", "building/cloud/inverted_");

    }

    /**
     * makeBlock and make differ only in the registry they target: makeBlock uses BlockTags.create
     * and make uses ItemTags.create. The lambda fills the map with every CustomColors value, so a
     * lookup for any color finds a tag, and the map produced by Util.m_137469_ is returned.
     */
    private static EnumMap<CustomColors, TagKey<Block>> makeBlock(String domain, String base) {
        return Util.m_137469_(new EnumMap<>(CustomColors.class), (map) -> {
            for(CustomColors color : CustomColors.values()) {
                // Each base path must end with its own separator, because the color value is
                // appended with no separator in between.
                TagKey<Block> tag = BlockTags.create(new ResourceLocation(domain, base + color.m_7912_()));
                map.put(color, tag);
            }
        });
    }

    private static EnumMap<CustomColors, TagKey<Item>> make(String domain, String base) {
        return Util.m_137469_(new EnumMap<>(CustomColors.class), (map) -> {
            for(CustomColors color : CustomColors.values()) {
                // Same loop as makeBlock, creating item tags instead of block tags.
                TagKey<Item> tag = ItemTags.create(new ResourceLocation(domain, base + color.m_7912_()));
                map.put(color, tag);
            }
        });
    }
}
