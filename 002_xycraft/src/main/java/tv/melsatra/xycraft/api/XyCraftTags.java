/*
 * Declares the mod's tag keys as constants, grouped by registry kind into blocks, items, fluids
 * and biomes. Nearly every key is built by the same chain. It calls the imported create helper
 * with a registry key, an owner (XYCRAFT or COMMON) and a path, sometimes with a parent tag before
 * the path. It then usually calls withName, and the TagKey returned by tag() is what the field
 * stores. The color tags for blocks and items come from createColored, which repeats that chain
 * once for each XyCraftColors constant. Interface fields are implicitly static and final and are
 * not compile-time constants, so each nested group builds its keys once, when that group is first
 * initialized.
 */
package tv.melsatra.xycraft.api;

import static net.minecraft.util.Util.make;
import static tv.melsatra.xycraft.api.content.CompatContent.Mods.COMMON;
import static tv.melsatra.xycraft.api.content.CompatContent.Mods.XYCRAFT;
import static tv.melsatra.xycraft.api.data.Tag.create;

import java.util.EnumMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.utils.ExternalMod;
import tv.melsatra.xycraft.api.utils.XyCraftColors;

/**
 * Serves only as a namespace. It has no instance members, and its one method is static, so callers
 * reach keys as XyCraftTags.Blocks.NAME, XyCraftTags.Items.Name and so on.
 */
public interface XyCraftTags {
    /**
     * Keys over Registries.BLOCK. Keys with similar meaning can differ only in owner, so check
     * both owner and path when matching a key to its data.
     */
    interface Blocks {
        /**
         * Builds one key per color from the prefix "colors/" plus that color's serialized name.
         * The trailing slash makes the color a sub-path: a color serialized as red would give
         * colors/red.
         */
        EnumMap<XyCraftColors, TagKey<Block>> XyColor = createColored(Registries.BLOCK, XYCRAFT, "colors/");

        TagKey<Block> COLORED_CLOUDS = create(Registries.BLOCK, XYCRAFT, "colored_clouds")
                .withName("Colored Cloud Blocks").tag();

        TagKey<Block> FLUID_VOIDS = create(Registries.BLOCK, XYCRAFT, "fluid_voids")
                .withName("Fluid Void").tag();

        /**
         * Uses the COMMON owner with a slash path. Items.OreInGroundKivi below uses the same owner
         * and path for the item registry, but it is a separate TagKey of a different element type.
         */
        TagKey<Block> ORES_IN_GROUND_KIVI = create(Registries.BLOCK, COMMON, "ores_in_ground/kivi")
                .withName("Kivi Ores in Ground").tag();

        TagKey<Block> MUSHROOM_BLOCKS = create(Registries.BLOCK, COMMON, "mushroom_blocks")
                .withName("Mushroom Blocks").tag();

        /**
         * The only key in this interface whose chain goes straight from create to tag() without a
         * withName call.
         */
        TagKey<Block> PLANT_HEADS = create(Registries.BLOCK, XYCRAFT, "plant_heads").tag();

        TagKey<Block> VALID_DIRT_FEATURE = create(Registries.BLOCK, COMMON, "valid_features/dirt")
                .withName("Valid Dirt Feature").tag();

        TagKey<Block> VALID_STATIC_FEATURE = create(Registries.BLOCK, COMMON, "valid_features/static")
                .withName("Valid Static Feature").tag();

        TagKey<Block> IMMOVABLE = create(Registries.BLOCK, COMMON, "immovable")
                .withName("Immovable").tag();

        /**
         * Six general multiblock keys, in valid/invalid pairs for face, frame and interior, all
         * under XYCRAFT with the multiblock/ prefix.
         */
        TagKey<Block> MULTIBLOCK_VALID_FACE = create(Registries.BLOCK, XYCRAFT, "multiblock/valid_face")
                .withName("Multiblock Valid Face").tag();

        TagKey<Block> MULTIBLOCK_INVALID_FACE = create(Registries.BLOCK, XYCRAFT, "multiblock/invalid_face")
                .withName("Multiblock Invalid Face").tag();

        TagKey<Block> MULTIBLOCK_VALID_FRAME = create(Registries.BLOCK, XYCRAFT, "multiblock/valid_frame")
                .withName("Multiblock Valid Frame").tag();

        TagKey<Block> MULTIBLOCK_INVALID_FRAME = create(Registries.BLOCK, XYCRAFT, "multiblock/invalid_frame")
                .withName("Multiblock Invalid Frame").tag();

        TagKey<Block> MULTIBLOCK_VALID_INTERIOR = create(Registries.BLOCK, XYCRAFT, "multiblock/valid_interior")
                .withName("Multiblock Valid Interior").tag();

        TagKey<Block> MULTIBLOCK_INVALID_INTERIOR = create(Registries.BLOCK, XYCRAFT, "multiblock/invalid_interior")
                .withName("Multiblock Invalid Interior").tag();

        TagKey<Block> DRAGON_HEAD = create(Registries.BLOCK, XYCRAFT, "dragon_head")
                .withName("Dragon Head").tag();

        TagKey<Block> CHORUS_FRUIT_STEM = create(Registries.BLOCK, XYCRAFT, "chorus_stem")
                .withName("Chorus Fruit Stem").tag();

        TagKey<Block> PURPUR_BLOCKS = create(Registries.BLOCK, XYCRAFT, "purpur_blocks")
                .withName("Purpur Blocks").tag();

        /**
         * The path ends in void_containment while the field says CONTAINER. The path string
         * identifies the tag, not the field name.
         */
        TagKey<Block> VOID_CONTAINER_IGNORE = create(Registries.BLOCK, XYCRAFT, "ignored/void_containment")
                .withName("Ignored by Void Container").tag();

        TagKey<Block> FABRICATOR_IGNORE = create(Registries.BLOCK, XYCRAFT, "ignored/fabricator")
                .withName("Ignored by Fabricator").tag();

        TagKey<Block> PROXY_IGNORED = create(Registries.BLOCK, XYCRAFT, "ignored/proxy")
                .withName("Ignored by Proxy Block").tag();

        TagKey<Block> VEIN_MINE_IGNORE = create(Registries.BLOCK, XYCRAFT, "ignored/vein_mine")
                .withName("Ignored by Vein Mine").tag();

        /**
         * Tank pairs under multiblock/tank/, parallel to the general pairs above but using empty
         * where those use interior. They are separate keys and do not pass the general ones as a
         * parent argument.
         */
        TagKey<Block> TANK_MULTI_BLOCK_VALID_FACE = create(Registries.BLOCK, XYCRAFT, "multiblock/tank/valid_face")
                .withName("Tank MultiBlock Valid Face").tag();

        TagKey<Block> TANK_MULTI_BLOCK_INVALID_FACE = create(Registries.BLOCK, XYCRAFT, "multiblock/tank/invalid_face")
                .withName("Tank MultiBlock Invalid Face").tag();

        TagKey<Block> TANK_MULTI_BLOCK_VALID_FRAME = create(Registries.BLOCK, XYCRAFT, "multiblock/tank/valid_frame")
                .withName("Tank MultiBlock Valid Frame").tag();

        TagKey<Block> TANK_MULTI_BLOCK_INVALID_FRAME = create(Registries.BLOCK, XYCRAFT, "multiblock/tank/invalid_frame")
                .withName("Tank MultiBlock Invalid Frame").tag();

        TagKey<Block> TANK_MULTI_BLOCK_VALID_EMPTY = create(Registries.BLOCK, XYCRAFT, "multiblock/tank/valid_empty")
                .withName("Tank MultiBlock Valid Empty").tag();

        TagKey<Block> TANK_MULTI_BLOCK_INVALID_EMPTY = create(Registries.BLOCK, XYCRAFT, "multiblock/tank/invalid_empty")
                .withName("Tank MultiBlock Invalid Empty").tag();

        TagKey<Block> ORE_BEARING_GROUND_KIVI = create(Registries.BLOCK, XYCRAFT, "ore_bearing_ground/kivi")
                .withName("Kivi Ore Replaceables").tag();

        /**
         * This create form takes an existing NeoForge tag, Tags.Blocks.ORES, as an extra argument
         * ahead of the path. ALUMINUM_ORE and several item keys below use the same form with their
         * own parent tags.
         */
        TagKey<Block> XYCHORIUM_ORE = create(Registries.BLOCK, COMMON, Tags.Blocks.ORES, "xychorium")
                .withName("Xychorium Ores").tag();

        TagKey<Block> ALUMINUM_ORE = create(Registries.BLOCK, COMMON, Tags.Blocks.ORES, "aluminum")
                .withName("Aluminum Ores").tag();

        /**
         * The field is named QUICK_REMOVABLE, but its path is quick_pickup under XYCRAFT. The next
         * two keys reuse quick_pickup under COMMON with the mineable/ and incorrect/ prefixes.
         */
        TagKey<Block> QUICK_REMOVABLE = create(Registries.BLOCK, XYCRAFT, "quick_pickup")
                .withName("Quick Pickup Blocks").tag();

        TagKey<Block> MINEABLE_QUICK_PICKUP = create(Registries.BLOCK, COMMON, "mineable/quick_pickup")
                .withName("Mineable Quick Pickup").tag();

        TagKey<Block> INCORRECT_FOR_QUICK_PICKUP = create(Registries.BLOCK, COMMON, "incorrect/quick_pickup")
                .withName("Incorrect for Quick Pickup").tag();

        TagKey<Block> HOT_BLOCKS = create(Registries.BLOCK, XYCRAFT, "hot_blocks")
                .withName("Hot Blocks").tag();
    }

    /**
     * Keys over Registries.ITEM. Some share a path with a block key: XychoriumOre and
     * Blocks.XYCHORIUM_ORE both use COMMON, an ores parent and "xychorium", but they take
     * Tags.Items.ORES and Tags.Blocks.ORES respectively.
     */
    interface Items {
        /**
         * Runs the same loop as Blocks.XyColor over the item registry. This yields a second map
         * with the same colors and paths but item-typed keys.
         */
        EnumMap<XyCraftColors, TagKey<Item>> XyColor = createColored(Registries.ITEM, XYCRAFT, "colors/");

        TagKey<Item> PreventsPlayerDeathConsumable = create(Registries.ITEM, COMMON, "consumables/prevents_player_death")
                .withName("Prevents Player Death Consumables").tag();

        TagKey<Item> Wrench = create(Registries.ITEM, COMMON, "tools/wrench")
                .withName("Wrench").tag();

        TagKey<Item> QuickPickup = create(Registries.ITEM, XYCRAFT, "tools/quick_pickup")
                .withName("Quick Pickup Tools").tag();

        TagKey<Item> XyActuator = create(Registries.ITEM, XYCRAFT, "tools/actuator")
                .withName("Actuator").tag();

        TagKey<Item> SmoothStoneGroup = create(Registries.ITEM, XYCRAFT, "groupings/smooth_stone")
                .withName("Smooth Stone Group").tag();

        TagKey<Item> Lamp = create(Registries.ITEM, XYCRAFT, "lamps")
                .withName("Lamps").tag();

        TagKey<Item> Marble = create(Registries.ITEM, COMMON, "marbles")
                .withName("Marbles").tag();

        TagKey<Item> Kivi = create(Registries.ITEM, XYCRAFT, "kivi")
                .withName("Kivi").tag();

        TagKey<Item> LightEmitter = create(Registries.ITEM, COMMON, "light_emitters")
                .withName("Light Emitters").tag();

        /**
         * Passes NeoForge's gem tag as parent, following the same parent-plus-path form used for
         * the ore, raw material, ingot, nugget, glass and storage block keys below.
         */
        TagKey<Item> XychoriumGem = create(Registries.ITEM, COMMON, Tags.Items.GEMS, "xychorium")
                .withName("Xychorium Gems").tag();

        TagKey<Item> XychoriumOre = create(Registries.ITEM, COMMON, Tags.Items.ORES, "xychorium")
                .withName("Xychorium Ores").tag();

        TagKey<Item> AluminumOre = create(Registries.ITEM, COMMON, Tags.Items.ORES, "aluminum")
                .withName("Aluminum Ores").tag();

        TagKey<Item> AluminumRaw = create(Registries.ITEM, COMMON, Tags.Items.RAW_MATERIALS, "aluminum")
                .withName("Raw Aluminum").tag();

        TagKey<Item> AluminumIngot = create(Registries.ITEM, COMMON, Tags.Items.INGOTS, "aluminum")
                .withName("Aluminum Ingots").tag();

        TagKey<Item> AluminumNugget = create(Registries.ITEM, COMMON, Tags.Items.NUGGETS, "aluminum")
                .withName("Aluminum Nuggets").tag();

        /**
         * One of five item keys here that pass Tags.Items.NUGGETS as parent: aluminum, copper,
         * osmium, brass_like and steel.
         */
        TagKey<Item> CopperNugget = create(Registries.ITEM, COMMON, Tags.Items.NUGGETS, "copper")
                .withName("Copper Nuggets").tag();

        TagKey<Item> OsmiumNugget = create(Registries.ITEM, COMMON, Tags.Items.NUGGETS, "osmium")
                .withName("Osmium Nuggets").tag();

        /**
         * Four glass keys (colored, glowing, phantom, aluminum) pass Tags.Items.GLASS_BLOCKS as
         * parent, all owned by COMMON.
         */
        TagKey<Item> GlassColored = create(Registries.ITEM, COMMON, Tags.Items.GLASS_BLOCKS, "colored")
                .withName("Colored Glass").tag();

        TagKey<Item> GlassGlowing = create(Registries.ITEM, COMMON, Tags.Items.GLASS_BLOCKS, "glowing")
                .withName("Glowing Glass").tag();

        TagKey<Item> GlassPhantom = create(Registries.ITEM, COMMON, Tags.Items.GLASS_BLOCKS, "phantom")
                .withName("Phantom Glass").tag();

        TagKey<Item> GlassAluminum = create(Registries.ITEM, COMMON, Tags.Items.GLASS_BLOCKS, "aluminum")
                .withName("Aluminum Glass").tag();

        TagKey<Item> StorageBlockRawAluminum = create(Registries.ITEM, COMMON, Tags.Items.STORAGE_BLOCKS, "raw_aluminum")
                .withName("Raw Aluminum Storage Block").tag();

        TagKey<Item> StorageBlockAluminum = create(Registries.ITEM, COMMON, Tags.Items.STORAGE_BLOCKS, "aluminum")
                .withName("Aluminum Storage Block").tag();

        TagKey<Item> BrassLikeNugget = create(Registries.ITEM, COMMON, Tags.Items.NUGGETS, "brass_like")
                .withName("Brass-like Nuggets").tag();

        TagKey<Item> SteelNugget = create(Registries.ITEM, COMMON, Tags.Items.NUGGETS, "steel")
                .withName("Steel Nuggets").tag();

        TagKey<Item> OreBearingGroundKivi = create(Registries.ITEM, COMMON, "ore_bearing_ground/kivi")
                .withName("Kivi Ore Bearing Ground").tag();

        TagKey<Item> OreInGroundKivi = create(Registries.ITEM, COMMON, "ores_in_ground/kivi")
                .withName("Kivi Ore In Ground").tag();

        /**
         * Most crafting_groups/ keys use XYCRAFT, but Aurey and AureyGlowing below use COMMON
         * under the same prefix. The owner must be kept as written for each key.
         */
        TagKey<Item> KiviItemBlock = create(Registries.ITEM, XYCRAFT, "crafting_groups/kivi")
                .withName("Kivi Group").tag();

        TagKey<Item> MarbleItemBlock = create(Registries.ITEM, XYCRAFT, "crafting_groups/marble")
                .withName("Marble Group").tag();

        TagKey<Item> AluminumItemBlock = create(Registries.ITEM, XYCRAFT, "crafting_groups/aluminum")
                .withName("Aluminum Group").tag();

        TagKey<Item> Aurey = create(Registries.ITEM, COMMON, "crafting_groups/aurey")
                .withName("Aurey Blocks").tag();

        TagKey<Item> AureyGlowing = create(Registries.ITEM, COMMON, "crafting_groups/aurey_glowing")
                .withName("Glowing Aurey Blocks").tag();

        TagKey<Item> KiviCloudGroup = create(Registries.ITEM, XYCRAFT, "crafting_groups/cloud/kivi")
                .withName("Kivi Cloud Group").tag();

        TagKey<Item> MarbleCloudGroup = create(Registries.ITEM, XYCRAFT, "crafting_groups/cloud/marble")
                .withName("Marble Cloud Group").tag();

        TagKey<Item> AluminumCloudGroup = create(Registries.ITEM, XYCRAFT, "crafting_groups/cloud/aluminum")
                .withName("Aluminum Cloud Group").tag();

        TagKey<Item> InvertedGroup = create(Registries.ITEM, XYCRAFT, "crafting_groups/cloud/inverted")
                .withName("Inverted Cloud Group").tag();

        TagKey<Item> Port = create(Registries.ITEM, XYCRAFT, "ports")
                .withName("Ports").tag();

        TagKey<Item> TuffGroup = create(Registries.ITEM, XYCRAFT, "crafting_groups/tuff")
                .withName("Tuff Group").tag();

        TagKey<Item> Synthetic = create(Registries.ITEM, XYCRAFT, "synthetic")
                .withName("Synthetic").tag();

        /**
         * Must stay above the four plate keys below. They pass this field as their parent
         * argument, and Java rejects reading a static field by simple name in an initializer
         * placed before its declaration.
         */
        TagKey<Item> Plates = create(Registries.ITEM, XYCRAFT, "plates")
                .withName("Plates").tag();

        /**
         * The parent here is the mod's own Plates key, owned by XYCRAFT, while this key's owner is
         * COMMON, so parent and child have different owners.
         */
        TagKey<Item> AluminumPlate = create(Registries.ITEM, COMMON, Plates, "aluminum")
                .withName("Aluminum Plates").tag();

        TagKey<Item> IronPlate = create(Registries.ITEM, COMMON, Plates, "iron")
                .withName("Iron Plates").tag();

        TagKey<Item> CopperPlate = create(Registries.ITEM, COMMON, Plates, "copper")
                .withName("Copper Plates").tag();

        TagKey<Item> GoldPlate = create(Registries.ITEM, COMMON, Plates, "gold")
                .withName("Gold Plates").tag();

        /**
         * These processing-form keys (crystals, shards, dirty_dusts, clumps, dusts) put the form
         * directly in the path and pass no parent argument, unlike the nugget and ingot keys.
         */
        TagKey<Item> AluminumCrystals = create(Registries.ITEM, COMMON, "crystals/aluminum")
                .withName("Aluminum Crystals").tag();

        TagKey<Item> AluminumShards = create(Registries.ITEM, COMMON, "shards/aluminum")
                .withName("Aluminum Shards").tag();

        TagKey<Item> AluminumDirtyDust = create(Registries.ITEM, COMMON, "dirty_dusts/aluminum")
                .withName("Dirty Aluminum Dusts").tag();

        TagKey<Item> AluminumClumps = create(Registries.ITEM, COMMON, "clumps/aluminum")
                .withName("Aluminum Clumps").tag();

        TagKey<Item> AluminumDusts = create(Registries.ITEM, COMMON, "dusts/aluminum")
                .withName("Aluminum Dusts").tag();

        TagKey<Item> CollectorIgnored = create(Registries.ITEM, XYCRAFT, "ignored/collector")
                .withName("Cannot be Collected").tag();

        TagKey<Item> Creative = create(Registries.ITEM, XYCRAFT, "creative")
                .withName("Creative Item").tag();

        TagKey<Item> EnergyBufferVisual = create(Registries.ITEM, XYCRAFT, "visuals/energy_buffer")
                .withName("Energy Buffer Visuals").tag();
    }

    interface Fluids {
        /**
         * IgnoreFoil, IgnoreContainer and IgnoreTank are separate keys under ignore/. withName
         * gets the same text for all three, so only the path tells them apart.
         */
        TagKey<Fluid> IgnoreFoil = create(Registries.FLUID, XYCRAFT, "ignore/foil")
                .withName("Unstorable Fluids").tag();

        TagKey<Fluid> IgnoreContainer = create(Registries.FLUID, XYCRAFT, "ignore/container")
                .withName("Unstorable Fluids").tag();

        TagKey<Fluid> IgnoreTank = create(Registries.FLUID, XYCRAFT, "ignore/tank")
                .withName("Unstorable Fluids").tag();

        TagKey<Fluid> Steam = create(Registries.FLUID, COMMON, "steam")
                .withName("Steams").tag();

        TagKey<Fluid> SuperHeated = create(Registries.FLUID, COMMON, "superheated")
                .withName("Super Heated Fluids").tag();

        TagKey<Fluid> SulfuricAcid = create(Registries.FLUID, COMMON, "sulfuric_acids")
                .withName("Sulfuric Acids").tag();

        TagKey<Fluid> Nitrogren = create(Registries.FLUID, COMMON, "nitrogens")
                .withName("Nitrogens").tag();

        TagKey<Fluid> CrudeOil = create(Registries.FLUID, COMMON, "crude_oils")
                .withName("Crude Oils").tag();
    }

    /**
     * Holds the only biome key. Like the other groups, it is created once, when Biomes is first
     * initialized.
     */
    interface Biomes {
        TagKey<Biome> ValidGeyserSpawn = create(Registries.BIOME, COMMON, "valid_geyser_spawn")
                .withName("Valid Geyser Biomes").tag();
    }

    /**
     * Generic in the registry's element type T, so one method builds both the block and item color
     * maps. The registry and owner pass through to create unchanged, and base is joined to each
     * color's serialized name to form the path. Called only from field initializers in Blocks and
     * Items.
     */
    static <T> EnumMap<XyCraftColors, TagKey<T>> createColored(ResourceKey<? extends Registry<T>> registry, ExternalMod owner, String base) {
        // Util.make applies the lambda to the new EnumMap and returns that same map. This lets
        // filling and returning happen in one expression.
        return make(
                new EnumMap<>(XyCraftColors.class),
                map -> {
                    // values() returns each constant once, in declaration order, so every color
                    // gets exactly one key and put never overwrites. EnumMap orders its entries by
                    // ordinal whatever the insertion order.
                    for (XyCraftColors color : XyCraftColors.values()) {
                        // Builds two strings per color. The path is base plus getSerializedName(),
                        // and the name is "XyCraft " plus name(), the Java constant identifier.
                        // For a constant RED serialized as red with base "colors/", this gives
                        // path colors/red and name XyCraft RED.
                        map.put(color, create(registry, owner, base + color.getSerializedName()).withName("XyCraft " + color.name()).tag());
                    }
                });
    }
}
