// Stand-in for the host's Items: the vanilla items the project names, registered under "minecraft".
package net.minecraft.world.item;

import java.util.function.Function;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    /**
     * Items take registry ids in this declaration order, then in the order of the block loop
     * below, so numeric ids, as sent by the stream codecs, differ from the host's.
     */
    public static final Item AIR = register("air", UnaryOperator.identity());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", UnaryOperator.identity());
    public static final Item ANDESITE = register("andesite", UnaryOperator.identity());
    public static final Item BLACK_STAINED_GLASS = register("black_stained_glass", UnaryOperator.identity());
    public static final Item BLUE_STAINED_GLASS = register("blue_stained_glass", UnaryOperator.identity());
    public static final Item BRICKS = register("bricks", UnaryOperator.identity());
    public static final Item BROWN_STAINED_GLASS = register("brown_stained_glass", UnaryOperator.identity());
    public static final Item CHISELED_DEEPSLATE = register("chiseled_deepslate", UnaryOperator.identity());
    public static final Item CHISELED_NETHER_BRICKS = register("chiseled_nether_bricks", UnaryOperator.identity());
    public static final Item CHISELED_POLISHED_BLACKSTONE = register("chiseled_polished_blackstone", UnaryOperator.identity());
    public static final Item CHISELED_RED_SANDSTONE = register("chiseled_red_sandstone", UnaryOperator.identity());
    public static final Item CHISELED_SANDSTONE = register("chiseled_sandstone", UnaryOperator.identity());
    public static final Item CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", UnaryOperator.identity());
    public static final Item CHISELED_TUFF = register("chiseled_tuff", UnaryOperator.identity());
    public static final Item CHISELED_TUFF_BRICKS = register("chiseled_tuff_bricks", UnaryOperator.identity());
    public static final Item CHORUS_FRUIT = register("chorus_fruit", UnaryOperator.identity());
    public static final Item COBBLESTONE = register("cobblestone", UnaryOperator.identity());
    public static final Item CRYING_OBSIDIAN = register("crying_obsidian", UnaryOperator.identity());
    public static final Item CYAN_STAINED_GLASS = register("cyan_stained_glass", UnaryOperator.identity());
    public static final Item DEEPSLATE_TILES = register("deepslate_tiles", UnaryOperator.identity());
    public static final Item DIORITE = register("diorite", UnaryOperator.identity());
    public static final Item DIRT = register("dirt", UnaryOperator.identity());
    public static final Item DRAGON_BREATH = register("dragon_breath", UnaryOperator.identity());
    public static final Item DRAGON_EGG = register("dragon_egg", UnaryOperator.identity());
    public static final Item END_STONE_BRICKS = register("end_stone_bricks", UnaryOperator.identity());
    public static final Item GILDED_BLACKSTONE = register("gilded_blackstone", UnaryOperator.identity());
    public static final Item GLASS = register("glass", UnaryOperator.identity());
    public static final Item GLASS_BOTTLE = register("glass_bottle", UnaryOperator.identity());
    public static final Item GLOWSTONE = register("glowstone", UnaryOperator.identity());
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", UnaryOperator.identity());
    public static final Item GRANITE = register("granite", UnaryOperator.identity());
    public static final Item GRAVEL = register("gravel", UnaryOperator.identity());
    public static final Item GRAY_STAINED_GLASS = register("gray_stained_glass", UnaryOperator.identity());
    public static final Item GREEN_STAINED_GLASS = register("green_stained_glass", UnaryOperator.identity());
    public static final Item HONEYCOMB = register("honeycomb", UnaryOperator.identity());
    public static final Item IRON_BARS = register("iron_bars", UnaryOperator.identity());
    public static final Item LEAD = register("lead", UnaryOperator.identity());
    public static final Item LIGHT_BLUE_STAINED_GLASS = register("light_blue_stained_glass", UnaryOperator.identity());
    public static final Item LIGHT_GRAY_STAINED_GLASS = register("light_gray_stained_glass", UnaryOperator.identity());
    public static final Item LIME_STAINED_GLASS = register("lime_stained_glass", UnaryOperator.identity());
    public static final Item MAGENTA_STAINED_GLASS = register("magenta_stained_glass", UnaryOperator.identity());
    public static final Item MAGMA_BLOCK = register("magma_block", UnaryOperator.identity());
    public static final Item MOSSY_STONE_BRICKS = register("mossy_stone_bricks", UnaryOperator.identity());
    public static final Item MUD_BRICKS = register("mud_bricks", UnaryOperator.identity());
    public static final Item NETHER_BRICKS = register("nether_bricks", UnaryOperator.identity());
    public static final Item OBSIDIAN = register("obsidian", UnaryOperator.identity());
    public static final Item ORANGE_STAINED_GLASS = register("orange_stained_glass", UnaryOperator.identity());
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", UnaryOperator.identity());
    public static final Item PISTON = register("piston", UnaryOperator.identity());
    public static final Item POLISHED_BLACKSTONE = register("polished_blackstone", UnaryOperator.identity());
    public static final Item POLISHED_DEEPSLATE = register("polished_deepslate", UnaryOperator.identity());
    public static final Item POLISHED_TUFF = register("polished_tuff", UnaryOperator.identity());
    public static final Item PRISMARINE_BRICKS = register("prismarine_bricks", UnaryOperator.identity());
    public static final Item PURPUR_BLOCK = register("purpur_block", UnaryOperator.identity());
    public static final Item PURPUR_PILLAR = register("purpur_pillar", UnaryOperator.identity());
    public static final Item QUARTZ_BRICKS = register("quartz_bricks", UnaryOperator.identity());
    public static final Item RED_NETHER_BRICKS = register("red_nether_bricks", UnaryOperator.identity());
    public static final Item RED_SAND = register("red_sand", UnaryOperator.identity());
    public static final Item PINK_STAINED_GLASS = register("pink_stained_glass", UnaryOperator.identity());
    public static final Item PURPLE_STAINED_GLASS = register("purple_stained_glass", UnaryOperator.identity());
    public static final Item RED_STAINED_GLASS = register("red_stained_glass", UnaryOperator.identity());
    public static final Item SAND = register("sand", UnaryOperator.identity());
    public static final Item SMOOTH_STONE = register("smooth_stone", UnaryOperator.identity());
    public static final Item STICK = register("stick", UnaryOperator.identity());
    public static final Item STONE_BRICKS = register("stone_bricks", UnaryOperator.identity());
    public static final Item TINTED_GLASS = register("tinted_glass", UnaryOperator.identity());
    public static final Item TUFF = register("tuff", UnaryOperator.identity());
    public static final Item WHITE_STAINED_GLASS = register("white_stained_glass", UnaryOperator.identity());
    public static final Item YELLOW_STAINED_GLASS = register("yellow_stained_glass", UnaryOperator.identity());
    public static final Item SNOWBALL = register("snowball", p -> p.stacksTo(16));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", p -> p.stacksTo(1));
    public static final Item POTION = register("potion", p -> p.stacksTo(1));
    public static final Item MILK_BUCKET = register("milk_bucket", p -> p.stacksTo(1));
    public static final Item BUCKET = registerItem("bucket", p -> new BucketItem(Fluids.EMPTY, p.stacksTo(16)));
    public static final Item WATER_BUCKET = registerItem("water_bucket", p -> new BucketItem(Fluids.WATER, p.stacksTo(1)));
    public static final Item LAVA_BUCKET = registerItem("lava_bucket", p -> new BucketItem(Fluids.LAVA, p.stacksTo(1)));
    public static final Item WHITE_DYE = register("white_dye", p -> p.component(net.minecraft.core.component.DataComponents.DYE, DyeColor.WHITE));
    public static final Item RED_DYE = register("red_dye", p -> p.component(net.minecraft.core.component.DataComponents.DYE, DyeColor.RED));
    public static final Item BLUE_DYE = register("blue_dye", p -> p.component(net.minecraft.core.component.DataComponents.DYE, DyeColor.BLUE));
    public static final Item GREEN_DYE = register("green_dye", p -> p.component(net.minecraft.core.component.DataComponents.DYE, DyeColor.GREEN));
    public static final Item PURPLE_DYE = register("purple_dye", p -> p.component(net.minecraft.core.component.DataComponents.DYE, DyeColor.PURPLE));

    static {
        // The host gives every block an item that places it, but for these (air, wall and plant parts, crops,
        // stems, liquids, fire), whose items are other items or none.
        var noItem = java.util.Set.of("air", "cave_air", "void_air", "dragon_wall_head", "wheat", "carrots", "potatoes",
                "beetroots", "torchflower_crop", "pitcher_crop", "melon_stem", "pumpkin_stem", "attached_melon_stem",
                "attached_pumpkin_stem", "sweet_berry_bush", "cocoa", "bamboo_sapling", "kelp_plant", "weeping_vines_plant",
                "twisting_vines_plant", "cave_vines", "cave_vines_plant", "water", "lava", "fire", "bubble_column");
        // Each block item made here gets default properties, so host-specific settings on those
        // items, such as the dragon egg's epic rarity, are absent.
        for (Block block : BuiltInRegistries.BLOCK.stream().toList()) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            // Unlike the host, any other minecraft block in the registry without an item gets one
            // here, including blocks the host gives no item, such as wall torches and potted
            // plants.
            if (id.getNamespace().equals("minecraft") && !noItem.contains(id.getPath()) && !BuiltInRegistries.ITEM.containsKey(id))
                register(id.getPath(), UnaryOperator.identity());
        }
    }

    private Items() {
    }

    private static Item register(String name, UnaryOperator<Item.Properties> properties) {
        // As the host's block items: an item named after a block places that block.
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(name));
        // These block items keep the item's own description prefix. The host's block items call
        // useBlockDescriptionPrefix, so their names use the block's translation key.
        return registerItem(name, p -> block != null ? new BlockItem(block, properties.apply(p)) : new Item(properties.apply(p)));
    }

    private static Item registerItem(String name, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
    }
}
