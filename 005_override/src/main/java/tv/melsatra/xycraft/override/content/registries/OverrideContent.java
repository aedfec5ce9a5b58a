/*
 * Declares the override module's blocks through one shared ContentMap. Each base is a colour-keyed
 * map that copies a vanilla block's properties, and most bases are followed by one watered and one
 * magma single block derived from it. Class initialisation hands Block.INSTANCE to the map, which
 * initialises the Block interface and so runs every field initializer in source order.
 * ChippedCompat is added only when CompatContent reports CHIPPED as loaded. The buildWater and
 * buildLava helpers read the first block of a finished colour map, so each base must be declared
 * above its variants.
 */
package tv.melsatra.xycraft.override.content.registries;

import java.util.EnumMap;
import java.util.function.Function;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.PillarColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.PillarWateredBlock;
import tv.melsatra.xycraft.core.content.blocks.WateredBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.builder.ColoredBlockContentRegistrationBuilder;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.content.builder.SimpleBlockContentRegistrationBuilder;
import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;
import tv.melsatra.xycraft.override.content.blocks.ConnectedOverrideBlock;
import tv.melsatra.xycraft.override.content.blocks.CryingObsidianOverrideBlock;
import tv.melsatra.xycraft.override.content.blocks.MagmaOverrideBlock;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * A final holder whose static initializer ties the nested content interfaces to Map, so loading
 * this class is what creates the content.
 */
public final class OverrideContent {
    /**
     * Every block below is created through this one map, including inside the private helpers, and
     * the map is set up with the xycraft_override name and the WorldContent.Decorative tab before
     * any field uses it.
     */
    public static final ContentMap Map = ContentMap
            .map("xycraft_override")
            .withTab(WorldContent.Decorative);


    static {
        // Reading Block.INSTANCE initialises the Block interface, which runs all of its field
        // initializers and so creates every builder. Without this reference, none of the Block
        // fields would be built until some other code touched them.
        Map.with(Block.INSTANCE);
        // Checked once, during class initialisation. If CHIPPED is not loaded at that moment,
        // ChippedCompat is never passed to Map.
        if (CompatContent.Mods.CHIPPED.isLoaded()) {
            Map.with(ChippedCompat.INSTANCE);
        }
    }

    /**
     * An empty marker interface. Its INSTANCE exists only to give Map.with an object to receive
     * when the compat branch runs.
     */
    public interface ChippedCompat {
        ChippedCompat INSTANCE = new ChippedCompat() {
        };
    }

    /**
     * Interface fields are implicitly public static final and are initialised in source order, so
     * a field can only refer to fields declared above it. A watered or magma variant placed above
     * its base would receive null and fail at ref.values().
     */
    public interface Block {
        Block INSTANCE = new Block() {
        };

        /**
         * A single connected-model block made by ConnectedOverrideBlock. The lambda defers reading
         * the vanilla SMOOTH_STONE until the supplier is called, not when this field is
         * initialised.
         */
        BlockContent                        SmoothSmoothStone            = OverrideContent.Map.block("Smooth Smooth Stone", ConnectedOverrideBlock::new)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.SMOOTH_STONE)
                .withModelType(BlockModelType.Connected)
                .build();
        /**
         * A colour map whose name is a template with a %s slot. Unlike the other coloured bases,
         * no watered or magma variant is derived from it.
         */
        BlockContentMap<XyCraftColors>      SmoothSmoothStoneTrim        = OverrideContent.Map.coloredBlock("%s Smooth Smooth Stone Trim", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.SMOOTH_STONE)
                .withModelType(BlockModelType.ConnectedCloud)
                .build();
        /**
         * Same pattern as SmoothSmoothStone, with properties taken from vanilla polished tuff.
         */
        BlockContent                        SmoothPolishedTuff           = OverrideContent.Map.block("Smooth Polished Tuff", ConnectedOverrideBlock::new)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.POLISHED_TUFF)
                .withModelType(BlockModelType.Connected)
                .build();
        /**
         * The first base/variant group. StoneBricks must be fully built here, because the two
         * fields below read its entries.
         */
        BlockContentMap<XyCraftColors>      StoneBricks                  = OverrideContent.Map.coloredBlock("%s Stone Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.STONE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        /**
         * Worked trace: the two-argument buildWater delegates with WateredBlock::new, which gives
         * block("Watered Stone Bricks", WateredBlock::new), properties from StoneBricks' first
         * entry, the WATER_NO_PARTICLE tint, the Water model type and StoneBricks as texture id.
         * build() is called here because the helper returns an open builder.
         */
        BlockContent                        WateredStoneBricks           = buildWater(StoneBricks, "Watered Stone Bricks")
                .build();
        /**
         * Same shape through buildLava: XyBlock::new, the Lava model type, no tint resolver, and
         * StoneBricks as the texture source.
         */
        BlockContent                        MagmaStoneBricks             = buildLava(StoneBricks, "Magma Stone Bricks")
                .build();
        /**
         * Standard Cloud group. Its variants take their properties from the first mossy entry,
         * which in turn copies the vanilla mossy stone bricks.
         */
        BlockContentMap<XyCraftColors>      MossyStoneBricks             = OverrideContent.Map.coloredBlock("%s Mossy Stone Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.MOSSY_STONE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredMossyStoneBricks      = buildWater(MossyStoneBricks, "Watered Mossy Stone Bricks")
                .build();
        BlockContent                        MagmaMossyStoneBricks        = buildLava(MossyStoneBricks, "Magma Mossy Stone Bricks")
                .build();
        /**
         * Chiseled stone bricks keep the Cloud model, whereas the chiseled sandstone and tuff
         * groups use Custom.
         */
        BlockContentMap<XyCraftColors>      ChiseledStoneBricks          = OverrideContent.Map.coloredBlock("%s Chiseled Stone Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_STONE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredChiseledStoneBricks   = buildWater(ChiseledStoneBricks, "Watered Chiseled Stone Bricks")
                .build();
        BlockContent                        MagmaChiseledStoneBricks     = buildLava(ChiseledStoneBricks, "Magma Chiseled Stone Bricks")
                .build();
        /**
         * A Custom-model base. Its variants chain withModelType(Custom) after the Water or Lava
         * type that the helper has already set, while the Cloud groups leave the helper's type as
         * the last one set.
         */
        BlockContentMap<XyCraftColors>      ChiseledSandstone            = OverrideContent.Map.coloredBlock("%s Chiseled Sandstone", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_SANDSTONE)
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * withModelType(Custom) is applied to the builder that buildWater returns, so it comes
         * after the helper's Water setting and before build().
         */
        BlockContent                        WateredChiseledSandstone     = buildWater(ChiseledSandstone, "Watered Chiseled Sandstone")
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        MagmaChiseledSandstone       = buildLava(ChiseledSandstone, "Magma Chiseled Sandstone")
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * Mirrors ChiseledSandstone: Custom on the base and on both derived variants.
         */
        BlockContentMap<XyCraftColors>      ChiseledRedSandstone         = OverrideContent.Map.coloredBlock("%s Chiseled Red Sandstone", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_RED_SANDSTONE)
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        WateredChiseledRedSandstone  = buildWater(ChiseledRedSandstone, "Watered Chiseled Red Sandstone")
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        MagmaChiseledRedSandstone    = buildLava(ChiseledRedSandstone, "Magma Chiseled Red Sandstone")
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * Standard Cloud group built from vanilla prismarine bricks, with default watered and
         * magma factories.
         */
        BlockContentMap<XyCraftColors>      PrismarineBricks             = OverrideContent.Map.coloredBlock("%s Prismarine Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.PRISMARINE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredPrismarineBricks      = buildWater(PrismarineBricks, "Watered Prismarine Bricks")
                .build();
        BlockContent                        MagmaPrismarineBricks        = buildLava(PrismarineBricks, "Magma Prismarine Bricks")
                .build();
        BlockContentMap<XyCraftColors>      MudBricks                    = OverrideContent.Map.coloredBlock("%s Mud Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.MUD_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredMudBricks             = buildWater(MudBricks, "Watered Mud Bricks")
                .build();
        BlockContent                        MagmaMudBricks               = buildLava(MudBricks, "Magma Mud Bricks")
                .build();
        /**
         * Standard Cloud group. The name template "%s Bricks" differs from the derived names only
         * by the missing Watered or Magma prefix.
         */
        BlockContentMap<XyCraftColors>      Bricks                       = OverrideContent.Map.coloredBlock("%s Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredBricks                = buildWater(Bricks, "Watered Bricks")
                .build();
        BlockContent                        MagmaBricks                  = buildLava(Bricks, "Magma Bricks")
                .build();
        /**
         * The coloured entries come from PillarColoredBlock::new rather than the default factory,
         * so the variants below pass pillar factories to the three-argument helpers.
         */
        BlockContentMap<XyCraftColors>      ChiseledWoodPillar           = OverrideContent.Map.coloredBlock("%s Chiseled Wood Pillar", XyCraftColors.Blue, PillarColoredBlock::new)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.OAK_PLANKS)
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * PillarWateredBlock::new takes the place of WateredBlock::new. The water tint resolver,
         * Water model type and ChiseledWoodPillar texture id still come from the helper.
         */
        BlockContent                        WateredChiseledWoodPillar    = buildWater(ChiseledWoodPillar, "Watered Chiseled Wood Pillar", PillarWateredBlock::new)
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * PillarColoredBlock::noTint serves as the Properties-to-Block factory in place of
         * XyBlock::new. Custom is then set after the helper's Lava type.
         */
        BlockContent                        MagmaChiseledWoodPillar      = buildLava(ChiseledWoodPillar, "Magma Chiseled Wood Pillar", PillarColoredBlock::noTint)
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContentMap<XyCraftColors>      PolishedBlackstoneBricks     = OverrideContent.Map.coloredBlock("%s Polished Blackstone Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.POLISHED_BLACKSTONE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredPolishedBlackstoneBricks  = buildWater(PolishedBlackstoneBricks, "Watered Polished Blackstone Bricks")
                .build();
        BlockContent                        MagmaPolishedBlackstoneBricks    = buildLava(PolishedBlackstoneBricks, "Magma Polished Blackstone Bricks")
                .build();
        /**
         * Standard Cloud group. Deepslate bricks, tiles and chiseled deepslate below each form
         * their own base with their own variants.
         */
        BlockContentMap<XyCraftColors>      DeepslateBricks              = OverrideContent.Map.coloredBlock("%s Deepslate Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.DEEPSLATE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredDeepslateBricks       = buildWater(DeepslateBricks, "Watered Deepslate Bricks")
                .build();
        BlockContent                        MagmaDeepslateBricks         = buildLava(DeepslateBricks, "Magma Deepslate Bricks")
                .build();
        BlockContentMap<XyCraftColors>      DeepslateTiles               = OverrideContent.Map.coloredBlock("%s Deepslate Tiles", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.DEEPSLATE_TILES)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredDeepslateTiles        = buildWater(DeepslateTiles, "Watered Deepslate Tiles")
                .build();
        BlockContent                        MagmaDeepslateTiles          = buildLava(DeepslateTiles, "Magma Deepslate Tiles")
                .build();
        BlockContentMap<XyCraftColors>      ChiseledDeepslate            = OverrideContent.Map.coloredBlock("%s Chiseled Deepslate", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_DEEPSLATE)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredChiseledDeepslate     = buildWater(ChiseledDeepslate, "Watered Chiseled Deepslate")
                .build();
        BlockContent                        MagmaChiseledDeepslate       = buildLava(ChiseledDeepslate, "Magma Chiseled Deepslate")
                .build();
        BlockContentMap<XyCraftColors>      ChiseledNetherBricks         = OverrideContent.Map.coloredBlock("%s Chiseled Nether Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_NETHER_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredChiseledNetherBricks  = buildWater(ChiseledNetherBricks, "Watered Chiseled Nether Bricks")
                .build();
        BlockContent                        MagmaChiseledNetherBricks    = buildLava(ChiseledNetherBricks, "Magma Chiseled Nether Bricks")
                .build();
        BlockContentMap<XyCraftColors>      ChiseledPolishedBlackstone   = OverrideContent.Map.coloredBlock("%s Chiseled Polished Blackstone", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_POLISHED_BLACKSTONE)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredChiseledPolishedBlackstone  = buildWater(ChiseledPolishedBlackstone, "Watered Chiseled Polished Blackstone")
                .build();
        BlockContent                        MagmaChiseledPolishedBlackstone    = buildLava(ChiseledPolishedBlackstone, "Magma Chiseled Polished Blackstone")
                .build();
        /**
         * Standard Cloud group copying vanilla gilded blackstone. The variants copy the first
         * coloured entry, not the vanilla block directly.
         */
        BlockContentMap<XyCraftColors>      GildedBlackstone             = OverrideContent.Map.coloredBlock("%s Gilded Blackstone", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.GILDED_BLACKSTONE)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredGildedBlackstone      = buildWater(GildedBlackstone, "Watered Gilded Blackstone")
                .build();
        BlockContent                        MagmaGildedBlackstone        = buildLava(GildedBlackstone, "Magma Gilded Blackstone")
                .build();
        BlockContentMap<XyCraftColors>      EndStoneBricks               = OverrideContent.Map.coloredBlock("%s End Stone Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.END_STONE_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredEndStoneBricks        = buildWater(EndStoneBricks, "Watered End Stone Bricks")
                .build();
        BlockContent                        MagmaEndStoneBricks          = buildLava(EndStoneBricks, "Magma End Stone Bricks")
                .build();
        /**
         * Same pillar pattern as ChiseledWoodPillar, with properties from vanilla purpur pillar.
         */
        BlockContentMap<XyCraftColors>      PurpurPillar                 = OverrideContent.Map.coloredBlock("%s Purpur Pillar", XyCraftColors.Blue, PillarColoredBlock::new)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.PURPUR_PILLAR)
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        WateredPurpurPillar          = buildWater(PurpurPillar, "Watered Purpur Pillar", PillarWateredBlock::new)
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        MagmaPurpurPillar            = buildLava(PurpurPillar, "Magma Purpur Pillar", PillarColoredBlock::noTint)
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * CryingObsidianOverrideBlock builds only the coloured entries. The two variants below use
         * the default WateredBlock and XyBlock factories, so they copy its properties but are not
         * instances of it.
         */
        BlockContentMap<XyCraftColors>      CryingObsidian               = OverrideContent.Map.coloredBlock("%s Crying Obsidian", XyCraftColors.Blue, CryingObsidianOverrideBlock::new)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CRYING_OBSIDIAN)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredCryingObsidian        = buildWater(CryingObsidian, "Watered Crying Obsidian")
                .build();
        BlockContent                        MagmaCryingObsidian          = buildLava(CryingObsidian, "Magma Crying Obsidian")
                .build();
        BlockContentMap<XyCraftColors>      PurpurBlock                  = OverrideContent.Map.coloredBlock("%s Purpur Block", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.PURPUR_BLOCK)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredPurpurBlock           = buildWater(PurpurBlock, "Watered Purpur Block")
                .build();
        BlockContent                        MagmaPurpurBlock             = buildLava(PurpurBlock, "Magma Purpur Block")
                .build();
        /**
         * Standard Cloud group copying vanilla quartz bricks.
         */
        BlockContentMap<XyCraftColors>      QuartzBricks                 = OverrideContent.Map.coloredBlock("%s Quartz Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.QUARTZ_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredQuartzBricks          = buildWater(QuartzBricks, "Watered Quartz Bricks")
                .build();
        BlockContent                        MagmaQuartzBricks            = buildLava(QuartzBricks, "Magma Quartz Bricks")
                .build();
        BlockContentMap<XyCraftColors>      NetherBricks                 = OverrideContent.Map.coloredBlock("%s Nether Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.NETHER_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredNetherBricks          = buildWater(NetherBricks, "Watered Nether Bricks")
                .build();
        BlockContent                        MagmaNetherBricks            = buildLava(NetherBricks, "Magma Nether Bricks")
                .build();
        BlockContentMap<XyCraftColors>      RedNetherBricks              = OverrideContent.Map.coloredBlock("%s Red Nether Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.RED_NETHER_BRICKS)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredRedNetherBricks       = buildWater(RedNetherBricks, "Watered Red Nether Bricks")
                .build();
        BlockContent                        MagmaRedNetherBricks         = buildLava(RedNetherBricks, "Magma Red Nether Bricks")
                .build();
        /**
         * As with CryingObsidian, MagmaOverrideBlock builds only the coloured entries, while
         * WateredMagma and MagmaMagma go through the default factories.
         */
        BlockContentMap<XyCraftColors>      Magma                        = OverrideContent.Map.coloredBlock("%s Magma Block", XyCraftColors.Blue, MagmaOverrideBlock::new)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.MAGMA_BLOCK)
                .withModelType(BlockModelType.Cloud)
                .build();
        BlockContent                        WateredMagma                 = buildWater(Magma, "Watered Magma Block")
                .build();
        BlockContent                        MagmaMagma                   = buildLava(Magma, "Magma Magma Block")
                .build();
        /**
         * The chiseled tuff groups follow the Custom-model pattern of the sandstone groups.
         */
        BlockContentMap<XyCraftColors>      ChiseledTuff                 = OverrideContent.Map.coloredBlock("%s Chiseled Tuff", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_TUFF)
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        WateredChiseledTuff          = buildWater(ChiseledTuff, "Watered Chiseled Tuff")
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        MagmaChiseledTuff            = buildLava(ChiseledTuff, "Magma Chiseled Tuff")
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContentMap<XyCraftColors>      ChiseledTuffBricks           = OverrideContent.Map.coloredBlock("%s Chiseled Tuff Bricks", XyCraftColors.Blue)
                .copyPropertiesFrom(() -> net.minecraft.world.level.block.Blocks.CHISELED_TUFF_BRICKS)
                .withModelType(BlockModelType.Custom)
                .build();
        BlockContent                        WateredChiseledTuffBricks    = buildWater(ChiseledTuffBricks, "Watered Chiseled Tuff Bricks")
                .withModelType(BlockModelType.Custom)
                .build();
        /**
         * The last group. The helpers below are static methods, so their position does not matter
         * to the field initializers; only the relative order of fields does.
         */
        BlockContent                        MagmaChiseledTuffBricks      = buildLava(ChiseledTuffBricks, "Magma Chiseled Tuff Bricks")
                .withModelType(BlockModelType.Custom)
                .build();

        /**
         * The default watered variant, which delegates with WateredBlock::new as the factory.
         */
        private static SimpleBlockContentRegistrationBuilder buildWater(
                EnumMap<?, BlockContent> ref,
                String name) {
            return buildWater(ref, name, WateredBlock::new);
        }

        /**
         * Returns an unbuilt builder so callers can add settings, such as a model type, before
         * build(). ref may be any colour map: the variant copies the properties of ref's first
         * entry and receives the whole map as its texture id.
         */
        private static SimpleBlockContentRegistrationBuilder buildWater(
                EnumMap<?, BlockContent> ref,
                String name,
                Function<BlockBehaviour.Properties, net.minecraft.world.level.block.Block> factory) {
            // EnumMap.values() iterates in key ordinal order, so this picks the entry with the
            // lowest ordinal present. An empty map throws ArrayIndexOutOfBoundsException here
            // while the field is being initialised.
            var refContent = ref.values()
                    .toArray(BlockContent[]::new)[0];
            // refContent::block binds refContent now but calls block() only when the builder
            // invokes the supplier, matching the deferred lambdas used for vanilla properties.
            return OverrideContent.Map.block(name, factory)
                    .copyPropertiesFrom(refContent::block)
                    .withTintResolver(BlockTintResolverType.WATER_NO_PARTICLE)
                    .withModelType(BlockModelType.Water)
                    .withTextureId(ref);
        }

        /**
         * The default magma variant, which delegates with XyBlock::new as the factory.
         */
        private static SimpleBlockContentRegistrationBuilder buildLava(
                EnumMap<?, BlockContent> ref,
                String name) {
            return buildLava(ref, name, XyBlock::new);
        }

        /**
         * Mirrors buildWater but sets no tint resolver and uses the Lava model type. Callers again
         * call build() themselves.
         */
        private static SimpleBlockContentRegistrationBuilder buildLava(
                EnumMap<?, BlockContent> ref,
                String name,
                Function<BlockBehaviour.Properties, net.minecraft.world.level.block.Block> factory) {
            // The same first-entry lookup as buildWater, with the same failure on an empty map.
            var refContent = ref.values()
                    .toArray(BlockContent[]::new)[0];
            return OverrideContent.Map.block(name, factory)
                    .copyPropertiesFrom(refContent::block)
                    .withModelType(BlockModelType.Lava)
                    .withTextureId(ref);
        }
    }
}
