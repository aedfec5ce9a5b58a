// Stand-in for the host's BlockTags: the vanilla tag keys the project names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Creates interned block tag keys in the default namespace at class load. Each key holds only its
 * registry and id, not the tagged blocks.
 */
public final class BlockTags {
    public static final TagKey<Block> BASE_STONE_OVERWORLD = create("base_stone_overworld");
    public static final TagKey<Block> BEACON_BASE_BLOCKS = create("beacon_base_blocks");
    public static final TagKey<Block> DAMPENS_VIBRATIONS = create("dampens_vibrations");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> DRAGON_IMMUNE = create("dragon_immune");
    public static final TagKey<Block> ENDERMAN_HOLDABLE = create("enderman_holdable");
    public static final TagKey<Block> ICE = create("ice");
    public static final TagKey<Block> IMPERMEABLE = create("impermeable");
    public static final TagKey<Block> INFINIBURN_END = create("infiniburn_end");
    public static final TagKey<Block> INFINIBURN_NETHER = create("infiniburn_nether");
    public static final TagKey<Block> INFINIBURN_OVERWORLD = create("infiniburn_overworld");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable_with_axe");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable_with_pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable_with_shovel");
    public static final TagKey<Block> MINEABLE_WITH_HOE = create("mineable_with_hoe");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = create("needs_diamond_tool");
    public static final TagKey<Block> NEEDS_IRON_TOOL = create("needs_iron_tool");
    public static final TagKey<Block> NEEDS_STONE_TOOL = create("needs_stone_tool");
    public static final TagKey<Block> OCCLUDES_VIBRATION_SIGNALS = create("occludes_vibration_signals");
    public static final TagKey<Block> SNOW = create("snow");
    public static final TagKey<Block> STONE_BRICKS = create("stone_bricks");
    public static final TagKey<Block> SUPPORTS_AZALEA = create("supports_azalea");
    public static final TagKey<Block> SUPPORTS_BAMBOO = create("supports_bamboo");
    public static final TagKey<Block> SUPPORTS_BIG_DRIPLEAF = create("supports_big_dripleaf");
    public static final TagKey<Block> SUPPORTS_CACTUS = create("supports_cactus");
    public static final TagKey<Block> SUPPORTS_CHORUS_FLOWER = create("supports_chorus_flower");
    public static final TagKey<Block> SUPPORTS_CHORUS_PLANT = create("supports_chorus_plant");
    public static final TagKey<Block> SUPPORTS_COCOA = create("supports_cocoa");
    public static final TagKey<Block> SUPPORTS_CRIMSON_FUNGUS = create("supports_crimson_fungus");
    public static final TagKey<Block> SUPPORTS_CRIMSON_ROOTS = create("supports_crimson_roots");
    public static final TagKey<Block> SUPPORTS_CROPS = create("supports_crops");
    public static final TagKey<Block> SUPPORTS_DRY_VEGETATION = create("supports_dry_vegetation");
    public static final TagKey<Block> SUPPORTS_HANGING_MANGROVE_PROPAGULE = create("supports_hanging_mangrove_propagule");
    public static final TagKey<Block> SUPPORTS_MANGROVE_PROPAGULE = create("supports_mangrove_propagule");
    public static final TagKey<Block> SUPPORTS_MELON_STEM = create("supports_melon_stem");
    public static final TagKey<Block> SUPPORTS_MELON_STEM_FRUIT = create("supports_melon_stem_fruit");
    public static final TagKey<Block> SUPPORTS_NETHER_SPROUTS = create("supports_nether_sprouts");
    public static final TagKey<Block> SUPPORTS_NETHER_WART = create("supports_nether_wart");
    public static final TagKey<Block> SUPPORTS_PUMPKIN_STEM = create("supports_pumpkin_stem");
    public static final TagKey<Block> SUPPORTS_PUMPKIN_STEM_FRUIT = create("supports_pumpkin_stem_fruit");
    public static final TagKey<Block> SUPPORTS_SMALL_DRIPLEAF = create("supports_small_dripleaf");
    public static final TagKey<Block> SUPPORTS_STEM_CROPS = create("supports_stem_crops");
    public static final TagKey<Block> SUPPORTS_STEM_FRUIT = create("supports_stem_fruit");
    public static final TagKey<Block> SUPPORTS_SUGAR_CANE = create("supports_sugar_cane");
    public static final TagKey<Block> SUPPORTS_SUGAR_CANE_ADJACENTLY = create("supports_sugar_cane_adjacently");
    public static final TagKey<Block> SUPPORTS_VEGETATION = create("supports_vegetation");
    public static final TagKey<Block> SUPPORTS_WARPED_FUNGUS = create("supports_warped_fungus");
    public static final TagKey<Block> SUPPORTS_WARPED_ROOTS = create("supports_warped_roots");
    public static final TagKey<Block> SUPPORTS_WITHER_ROSE = create("supports_wither_rose");
    public static final TagKey<Block> WALL_POST_OVERRIDE = create("wall_post_override");
    public static final TagKey<Block> WITHER_IMMUNE = create("wither_immune");
    public static final TagKey<Block> WOOL = create("wool");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)); }
}
