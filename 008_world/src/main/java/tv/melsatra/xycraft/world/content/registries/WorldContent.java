/*
 * Declares the world module's content as static fields, all built through one shared ContentMap:
 * ores, raw aluminium, a geyser, torches, glass viewers, lamps, and the Kivi, marble, aluminium
 * and Xychorium decorative families with their colored and slab forms. Each content field other
 * than the INSTANCE constants starts from Map and chains builder calls for block properties, model
 * type, texture or particle source, creative tab and per-locale names, with build() in the chain.
 * The static block passes Block.INSTANCE and Item.INSTANCE to Map.with, and reading those
 * constants is what makes Java run the interfaces' field initializers in declaration order.
 * Because those initializers run top to bottom, an entry may read an earlier field directly, while
 * a later field is only named inside a lambda, which reads it when invoked rather than when the
 * field is initialized. The private helpers are per-color consumers that pick a tab and add the
 * custom break rule.
 */
package tv.melsatra.xycraft.world.content.registries;

import java.util.EnumMap;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.TorchBlockContent;
import tv.melsatra.xycraft.core.content.blocks.ColorableImmortalBlock;
import tv.melsatra.xycraft.core.content.blocks.ColorableSlabBlock;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CommonBlockProperties;
import tv.melsatra.xycraft.core.content.blocks.ImmortalStoneBlock;
import tv.melsatra.xycraft.core.content.blocks.PillarColoredBlock;
import tv.melsatra.xycraft.core.content.builder.BlockContentRegistrationBuilder;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.content.builder.MCLocale;
import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.ColorableCreativeTab;
import tv.melsatra.xycraft.world.content.DecorativeCreativeTab;
import tv.melsatra.xycraft.world.content.WorldCreativeTab;
import tv.melsatra.xycraft.world.content.blocks.ColorableAureyBlock;
import tv.melsatra.xycraft.world.content.blocks.GeyserBlock;
import tv.melsatra.xycraft.world.content.blocks.ImmortalGlassBlock;
import tv.melsatra.xycraft.world.content.blocks.LampColoredBlock;
import tv.melsatra.xycraft.world.content.blocks.OreColoredBlock;
import tv.melsatra.xycraft.world.content.blocks.PhantomGlassViewerBlock;
import tv.melsatra.xycraft.world.content.blocks.RGBGlassBlock;
import tv.melsatra.xycraft.world.content.blocks.SlabXyBlock;
import tv.melsatra.xycraft.world.content.blocks.XyTorchBlock;
import tv.melsatra.xycraft.world.content.blocks.XyWallTorchBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampCubeBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampFlushBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampLanternBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampPillarBlock;

/**
 * Serves only as a namespace: content lives in static fields here and in the nested Item and Block
 * interfaces, whose fields are implicitly public static final. The static initializer sits after
 * Map, Decorative and Colorable in the text, so those three are assigned before it reads
 * Block.INSTANCE and Item.INSTANCE. Reading a non-constant interface field forces that interface
 * to initialize. Arguments are evaluated left to right, so when neither interface has started
 * initializing, every block entry is built before any item.
 */
public final class WorldContent {
    /**
     * Root content map for the xycraft_world namespace. WorldCreativeTab::new is passed as a
     * constructor reference, not as a built tab. Map has to be assigned first: both tab holders
     * below and every Item and Block initializer call into it.
     */
    public static final ContentMap Map = ContentMap.map("xycraft_world").withTab(WorldCreativeTab::new);
    /**
     * A DeferredHolder names a registry entry that NeoForge fills in during registration, so the
     * tab object does not exist yet when this field is assigned. Block entries pass this holder to
     * inTab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> Decorative = Map.createTab("decorative", DecorativeCreativeTab::new);
    /**
     * The Colorable holder is handed out only by the helper consumers below. Each of them selects
     * it for a single color of a family and passes null for every other color.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> Colorable = Map.createTab("colorable", ColorableCreativeTab::new);

    static { Map.with(Block.INSTANCE, Item.INSTANCE); }

    /**
     * Per-color consumer for dye-keyed families. The ternary gives Colorable for DyeColors.White
     * and null otherwise: called with DyeColors.Red, inTab receives null; with DyeColors.White, it
     * receives Colorable. Every color also gets withCustomBreakRule. The chain's result is
     * returned so defaultWhiteWithCustomItemModel can keep calling on it.
     */
    private static BlockContent defaultWhite(DyeColors color, BlockContent builder) {
        return builder
            .inTab(color == DyeColors.White
                ? Colorable
                : null)
            .withCustomBreakRule();
    }

    /**
     * Makes the same tab and break-rule choice as defaultWhite, then calls withCustomItemModel on
     * the returned content. It returns void so it matches withConsumer's two-argument shape for
     * the lamp families.
     */
    private static void defaultWhiteWithCustomItemModel(DyeColors color, BlockContent builder) { defaultWhite(color, builder).withCustomItemModel(); }

    /**
     * Pink counterpart of defaultWhite. The Aurey families name DyeColors.Pink in their
     * coloredBlock calls and use this consumer, so their Pink entry is the one given Colorable.
     */
    private static BlockContent defaultPink(DyeColors color, BlockContent builder) {
        return builder
            .inTab(color == DyeColors.Pink
                ? Colorable
                : null)
            .withCustomBreakRule();
    }

    /**
     * Item entries. Initializing this interface evaluates the fields below in textual order.
     */
    public interface Item {
        /**
         * Anonymous implementation with no members of its own; visibly, its only use is as the
         * argument to Map.with, and reading it triggers initialization of this interface.
         */
        Item INSTANCE = new Item() { };

        /**
         * One item per XyCraftColors key, built from a name pattern with a %s slot. The result is
         * an EnumMap, which iterates in the enum's declaration order.
         */
        EnumMap<XyCraftColors, ItemContent> XychoriumGem = Map.coloredItem("%s Xychorium Gem", XyCraftColors.class).build();
        /**
         * Every withName call sits between Map.item and build(). Each adds a name for one MCLocale
         * beside the base string passed to item.
         */
        ItemContent RawAluminum = Map.item("Raw Aluminum").withName("Raw Aluminium", MCLocale.OFF_BRAND_ENGLISH).withName("Raw Alulu shiny", MCLocale.LOL_CAT).withName("Raw Fightin' Words", MCLocale.PIRATE).build();
        ItemContent AluminumIngot = Map.item("Aluminum Ingot").withName("Aluminium Ingot", MCLocale.OFF_BRAND_ENGLISH).withName("Alulu shiny Ingut", MCLocale.LOL_CAT).withName("Fightin' Words", MCLocale.PIRATE).build();
        ItemContent AluminumNugget = Map.item("Aluminum Nugget").withName("Aluminium Nugget", MCLocale.OFF_BRAND_ENGLISH).withName("Smol Alulu shiny", MCLocale.LOL_CAT).withName("Small Disagreement", MCLocale.PIRATE).build();
    }

    /**
     * Generalised form of defaultWhite and defaultPink that takes the chosen color as filter. ==
     * on enum constants compares identity, which for enums is the same as equality. Example: with
     * filter DyeColors.Pink, color Pink gives WorldContent.Colorable and any other color gives
     * null; every color gets the custom break rule.
     */
    private static BlockContent defaultColor(DyeColors color, BlockContent builder, DyeColors filter) {
        return builder
            .inTab((color == filter)
                ? WorldContent.Colorable
                : null)
            .withCustomBreakRule();
    }

    /**
     * Generic over the key type, so the one method reference WorldContent::customBreakRule fits
     * both XyCraftColors and DyeColors families. It ignores the color and makes no tab choice; it
     * only calls withCustomBreakRule on the given block.
     */
    private static <T> void customBreakRule(T color, BlockContent block) {
        block.withCustomBreakRule();
    }

    /**
     * Block entries, initialized top to bottom. An initializer that reads another entry eagerly,
     * such as withTextureId(Block.X), withParticleId(Block.X) or a bound reference Block.X::block,
     * needs X declared above it. The qualified name still compiles as a forward reference, but it
     * would read an unassigned field, which is null. Entries named inside lambdas, as in the Aurey
     * families, are read only when the lambda runs.
     */
    public interface Block {
        /**
         * Same role as Item.INSTANCE. Reading it from WorldContent's static block starts the
         * initialization of every field below.
         */
        Block INSTANCE = new Block() { };

        /**
         * Copies vanilla copper ore's properties. withCustomBreakRule is called on the
         * BlockContent returned by build(), not on the builder.
         */
        BlockContent AluminumOreStone = Map.block("Aluminum Ore").copyPropertiesFrom(net.minecraft.world.level.block.Blocks.COPPER_ORE).withName("Aluminium Ore", MCLocale.OFF_BRAND_ENGLISH).build().withCustomBreakRule();
        /**
         * Colored family keyed by XyCraftColors, with each block made by OreColoredBlock::new. The
         * tint resolver and Cloud model type are set once on the family builder. customBreakRule
         * is the per-color consumer, so each color gets the break rule and no tab choice.
         */
        BlockContentMap<XyCraftColors> XychoriumOreStone = Map.coloredBlockXy("%s Xychorium Ore", OreColoredBlock::new).copyPropertiesFrom(net.minecraft.world.level.block.Blocks.STONE).withTintResolver(BlockTintResolverType.COLOR_SOURCE).withModelType(BlockModelType.Cloud).withConsumer(WorldContent::customBreakRule).build();
        /**
         * Same arrangement as AluminumOreStone, with deepslate copper ore as the property source.
         */
        BlockContent AluminumOreDeepslate = Map.block("Deepslate Aluminum Ore").copyPropertiesFrom(net.minecraft.world.level.block.Blocks.DEEPSLATE_COPPER_ORE).withName("Deepslate Aluminium Ore", MCLocale.OFF_BRAND_ENGLISH).build().withCustomBreakRule();
        /**
         * Same shape as the stone Xychorium family, with vanilla deepslate's properties and a
         * "Deepslate " prefix ahead of the %s slot.
         */
        BlockContentMap<XyCraftColors> XychoriumOreDeepslate = Map.coloredBlockXy("Deepslate %s Xychorium Ore", OreColoredBlock::new).copyPropertiesFrom(net.minecraft.world.level.block.Blocks.DEEPSLATE).withTintResolver(BlockTintResolverType.COLOR_SOURCE).withModelType(BlockModelType.Cloud).withConsumer(WorldContent::customBreakRule).build();
        /**
         * Properties come from the CommonBlockProperties::kivi function instead of a vanilla copy,
         * the same function the Kivi stone entries below use.
         */
        BlockContent AluminumOreKivi = Map.block("Kivi Aluminum Ore").withBlockProperties(CommonBlockProperties::kivi).withName("Kivi Aluminium Ore", MCLocale.OFF_BRAND_ENGLISH).build().withCustomBreakRule();
        /**
         * Kivi variant of the colored ore family, keeping the same tint, Cloud model and
         * break-rule consumer as the stone and deepslate variants.
         */
        BlockContentMap<XyCraftColors> XychoriumOreKivi = Map.coloredBlockXy("Kivi %s Xychorium Ore", OreColoredBlock::new).withBlockProperties(CommonBlockProperties::kivi).withTintResolver(BlockTintResolverType.COLOR_SOURCE).withModelType(BlockModelType.Cloud).withConsumer(WorldContent::customBreakRule).build();
        /**
         * Copies raw copper block properties; unlike the ore entries above, no withCustomBreakRule
         * call follows build().
         */
        BlockContent RawAluminumBlock = Map.block("Block of Raw Aluminum").copyPropertiesFrom(net.minecraft.world.level.block.Blocks.RAW_COPPER_BLOCK).withName("Block of Raw Aluminium", MCLocale.OFF_BRAND_ENGLISH).build();
        /**
         * Pairs GeyserBlock::new with an entity factory, GeyserBlock.Entity::new, and uses the
         * Manual model type. Like the ores, it gets withCustomBreakRule after build().
         */
        BlockContent Geyser = Map.block("Ore Geyser", GeyserBlock::new).withEntity(GeyserBlock.Entity::new).withModelType(BlockModelType.Manual).build().withCustomBreakRule();
        /**
         * Base stone of the Kivi family. KiviSlab reads it as its texture source, so it has to
         * stay declared above that slab.
         */
        BlockContent Kivi = Map.block("Kivi").withBlockProperties(CommonBlockProperties::kivi).withName("Stone", MCLocale.FINNISH).build();

        /**
         * Base marble. MarbleTilesCloud, MarbleTrim and ImmortalMarble name it as particle source,
         * and MarbleSlab names it as texture source.
         */
        BlockContent Marble = Map
            .block("Marble")
            .withBlockProperties(CommonBlockProperties::marble)
            .build();

        /**
         * Connected model with an explicit texture path, which SmoothAluminum reuses as a literal.
         * The RGB lamps and the Aurey families copy its block through Block.AluminumBlock::block,
         * and several entries name it as texture source, so it must be declared before all of
         * them.
         */
        BlockContent AluminumBlock = Map
            .block("Aluminum Block")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Connected)
            .withTextureId("connected/aluminum_storage/aluminum_storage")
            .withName("Aluminium Storage", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * The texture path comes from
         * BlockContentRegistrationBuilder.connectedPath("xychorium_storage") rather than a literal
         * string. It is paired with the Custom model type and the COLOR_SOURCE tint resolver.
         */
        BlockContentMap<XyCraftColors> XychoriumStorage = Map
            .coloredBlock("%s Xychorium Gem Storage")
            .withBlockProperties(CommonBlockProperties::xychorium)
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId(BlockContentRegistrationBuilder.connectedPath("xychorium_storage"))
            .withModelType(BlockModelType.Custom)
            .build();

        /**
         * Map.torch takes separate factories for the standing and the wall block. The properties
         * supplier copies vanilla torch properties fresh and changes only the map color; as a
         * lambda, it reads Blocks.TORCH when called. The cast narrows the chain's result to
         * TorchBlockContent. If the object at run time were not one, it would throw
         * ClassCastException while Block initializes.
         */
        TorchBlockContent CopperTorch = (TorchBlockContent) Map.torch("Copper Torch", XyTorchBlock::copper, XyWallTorchBlock::copper)
            .withBlockProperties(() -> BlockBehaviour.Properties
                .ofFullCopy(net.minecraft.world.level.block.Blocks.TORCH)
                .mapColor(MapColor.COLOR_LIGHT_GREEN)
            )
            .inTab(Decorative)
            .build()
            .withCustomItemModel()
            .withCustomBreakRule();

        /**
         * Same pattern as CopperTorch, but with the aluminum torch factories, TERRACOTTA_WHITE as
         * map color and an extra locale name added before build().
         */
        TorchBlockContent AluminumTorch = (TorchBlockContent) Map.torch("Aluminum Torch", XyTorchBlock::aluminum, XyWallTorchBlock::aluminum)
            .withBlockProperties(() -> BlockBehaviour.Properties
                .ofFullCopy(net.minecraft.world.level.block.Blocks.TORCH)
                .mapColor(MapColor.TERRACOTTA_WHITE)
            )
            .inTab(Decorative)
            .withName("Aluminium Torch", MCLocale.OFF_BRAND_ENGLISH)
            .build()
            .withCustomItemModel()
            .withCustomBreakRule();

        /**
         * Plain TransparentBlock on the shared glass properties. GlassViewerRgb and
         * GlassViewerRgbGlowing copy their properties from this entry's block, so it must stay
         * above them.
         */
        BlockContent GlassViewer = Map
            .block("Glass Viewer", TransparentBlock::new)
            .withBlockProperties(CommonBlockProperties::glass)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Same builder arguments as GlassViewer except the name.
         */
        BlockContent GlassViewerSilicon = Map
            .block("Silicon Glass Viewer", TransparentBlock::new)
            .withBlockProperties(CommonBlockProperties::glass)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Same builder arguments as GlassViewer except the name.
         */
        BlockContent GlassViewerDire = Map
            .block("Dire Glass Viewer", TransparentBlock::new)
            .withBlockProperties(CommonBlockProperties::glass)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * lightLevel takes a function from block state to light level. value -> 15 ignores the
         * state, so every state of this block gives 15, the top of Minecraft's 0–15 light range.
         */
        BlockContent GlassViewerGlowing = Map
            .block("Glowing Glass Viewer", TransparentBlock::new)
            .withBlockProperties(p -> CommonBlockProperties.glass(p).lightLevel(value -> 15))
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Uses the same constant light function as GlassViewerGlowing on the shared glass
         * properties.
         */
        BlockContent GlassViewerGlowingClear = Map
            .block("Glowing Dire Glass Viewer", TransparentBlock::new)
            .withBlockProperties(p -> CommonBlockProperties.glass(p).lightLevel(value -> 15))
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Built as vanilla TintedGlassBlock, and without CommonBlockProperties.glass. The lambda
         * edits the incoming properties directly: it turns off occlusion, sets the spawn predicate
         * to vanilla Blocks::never and the redstone, suffocation and view-blocking predicates to
         * CommonBlockProperties::never, and uses amethyst sounds. Its texture comes from a
         * connected path of its own.
         */
        BlockContent GlassViewerDark = Map
            .block("Dark Glass Viewer", TintedGlassBlock::new)
            .withBlockProperties(p -> p.noOcclusion()
                .isValidSpawn(net.minecraft.world.level.block.Blocks::never)
                .isRedstoneConductor(CommonBlockProperties::never)
                .isSuffocating(CommonBlockProperties::never)
                .isViewBlocking(CommonBlockProperties::never)
                .sound(SoundType.AMETHYST))
            .withTextureId(BlockContentRegistrationBuilder.connectedPath("glass_viewer_dark"))
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Glass properties with the destroy time replaced by vanilla deepslate's default destroy
         * time, read when the lambda runs. No other property is overridden here.
         */
        BlockContent GlassViewerReinforced = Map
            .block("Reinforced Glass Viewer", TransparentBlock::new)
            .withBlockProperties(p -> CommonBlockProperties.glass(p).destroyTime(net.minecraft.world.level.block.Blocks.DEEPSLATE.defaultDestroyTime()))
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Same settings as GlassViewer, but the block comes from ImmortalGlassBlock::new instead
         * of TransparentBlock.
         */
        BlockContent GlassViewerImmortal = Map
            .block("Immortal Glass Viewer", ImmortalGlassBlock::new)
            .withBlockProperties(CommonBlockProperties::glass)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Uses the PhantomGlassViewerBlock constructor with the shared glass properties.
         */
        BlockContent GlassViewerPhantom = Map
            .block("Phantom Glass Viewer", PhantomGlassViewerBlock::new)
            .withBlockProperties(CommonBlockProperties::glass)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Differs from GlassViewerPhantom only in the factory: the static
         * PhantomGlassViewerBlock::glow in place of the constructor.
         */
        BlockContent GlassViewerPhantomGlowing = Map
            .block("Glowing Phantom Glass Viewer", PhantomGlassViewerBlock::glow)
            .withBlockProperties(CommonBlockProperties::glass)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Same hand-built properties as GlassViewerDark, but on PhantomGlassViewerBlock and with
         * no withTextureId call.
         */
        BlockContent GlassViewerPhantomDark = Map
            .block("Dark Phantom Glass Viewer", PhantomGlassViewerBlock::new)
            .withBlockProperties(p -> p.noOcclusion()
                .isValidSpawn(net.minecraft.world.level.block.Blocks::never)
                .isRedstoneConductor(CommonBlockProperties::never)
                .isSuffocating(CommonBlockProperties::never)
                .isViewBlocking(CommonBlockProperties::never)
                .sound(SoundType.AMETHYST))
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Dye-keyed family. Block.GlassViewer::block is a bound method reference: Java reads
         * Block.GlassViewer when this initializer runs and throws NullPointerException if it is
         * null. GlassViewer is declared above, so it is already assigned. defaultWhite, as the
         * per-color consumer, selects Colorable only for White.
         */
        BlockContentMap<DyeColors> GlassViewerRgb = Map
            .coloredBlockDye("RGB Viewer", RGBGlassBlock::new)
            .copyPropertiesFrom(Block.GlassViewer::block)
            .defaultInSurvival()
            .withTextureId(BlockContentRegistrationBuilder.connectedPath("glass_viewer_rgb"))
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultWhite)
            .inTab(Decorative)
            .build();

        /**
         * Glowing counterpart built with RGBGlassBlock::glow. Its texture source is the
         * GlassViewerRgb map declared just above, not a path string.
         */
        BlockContentMap<DyeColors> GlassViewerRgbGlowing = Map
            .coloredBlockDye("Glowing RGB Viewer", RGBGlassBlock::glow)
            .copyPropertiesFrom(Block.GlassViewer::block)
            .defaultInSurvival()
            .withTextureId(Block.GlassViewerRgb)
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultWhite)
            .inTab(Decorative)
            .build();

        BlockContent SmoothKivi = Map
            .block("Smooth Kivi")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .withName("Sile\u00e4 Stone", MCLocale.FINNISH)
            .build();

        /**
         * Takes SmoothKivi as texture source and calls no withModelType.
         */
        BlockContent SmoothKiviPanel = Map
            .block("Smooth Kivi Panel")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.SmoothKivi)
            .inTab(Decorative)
            .withName("Sile\u00e4 Stone Paneeli", MCLocale.FINNISH)
            .build();

        /**
         * Connected Kivi variant with a Finnish locale name. KiviRajanPanel and KiviRajanSlab name
         * it as texture source.
         */
        BlockContent KiviRajan = Map
            .block("Kivi Rajan")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withName("Bordered Stone", MCLocale.FINNISH)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Uses KiviRajan, declared just above, as texture source, with no model type set.
         */
        BlockContent KiviRajanPanel = Map
            .block("Kivi Rajan Panel")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviRajan)
            .inTab(Decorative)
            .withName("Bordered Stone Paneeli", MCLocale.FINNISH)
            .build();

        /**
         * Plain Kivi bricks with no model type call. KiviBrickSlab names it as texture source.
         */
        BlockContent KiviBricks = Map
            .block("Kivi Bricks")
            .withBlockProperties(CommonBlockProperties::kivi)
            .inTab(Decorative)
            .build();

        /**
         * coloredBlock with only a name gives a family keyed by XyCraftColors, as the declared
         * type shows. KiviBrickCloudSlab reads this map as its texture source.
         */
        BlockContentMap<XyCraftColors> KiviBricksCloud = Map
            .coloredBlock("%s Kivi Bricks")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .build();

        /**
         * Kivi tiles with an explicit Simple model type; texture source for KiviTilesSlab.
         */
        BlockContent KiviTiles = Map
            .block("Kivi Tiles")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Simple)
            .inTab(Decorative)
            .build();

        /**
         * Cloud family of Kivi tiles; KiviTilesCloudSlab names this map as texture source.
         */
        BlockContentMap<XyCraftColors> KiviTilesCloud = Map
            .coloredBlock("%s Kivi Tiles")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .build();

        /**
         * ConnectedCloud family. KiviTrimPanel and KiviTrimSlab both read it, so it must be
         * declared before them.
         */
        BlockContentMap<XyCraftColors> KiviTrim = Map
            .coloredBlock("%s Kivi Trim")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.ConnectedCloud)
            .inTab(Decorative)
            .build();

        /**
         * Built from xyColor rather than coloredBlock. It takes KiviTrim's texture but a plain
         * Cloud model.
         */
        BlockContentMap<XyCraftColors> KiviTrimPanel = Map
            .xyColor("%s Kivi Trim Panel")
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviTrim)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .build();

        /**
         * Has no withBlockProperties call; each block comes from the ColorableImmortalBlock::kivi
         * factory.
         */
        BlockContentMap<XyCraftColors> ImmortalKivi = Map
            .xyColor("%s Immortal Kivi", ColorableImmortalBlock::kivi)
            .withModelType(BlockModelType.ConnectedCloud)
            .inTab(Decorative)
            .build();

        /**
         * PillarColoredBlock::noTint with the Pillar model. KiviPillarCloud names it as both
         * texture and particle source.
         */
        BlockContent KiviPillar = Map
            .block("Kivi Pillar", PillarColoredBlock::noTint)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.Pillar)
            .inTab(Decorative)
            .build();

        /**
         * Reads both texture and particle from KiviPillar, which must therefore be declared above.
         * Its blocks come from the PillarColoredBlock constructor, paired with PillarCloud.
         */
        BlockContentMap<XyCraftColors> KiviPillarCloud = Map
            .coloredBlockXy("%s Kivi Pillar", PillarColoredBlock::new)
            .withTextureId(Block.KiviPillar)
            .withParticleId(Block.KiviPillar)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withModelType(BlockModelType.PillarCloud)
            .inTab(Decorative)
            .build();

        /**
         * Connected marble; texture source for SmoothMarblePanel, SmoothMarbleSlab and
         * MarblePanelSlab.
         */
        BlockContent SmoothMarble = Map
            .block("Smooth Marble")
            .withBlockProperties(CommonBlockProperties::marble)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Uses SmoothMarble as texture source and sets no model type.
         */
        BlockContent SmoothMarblePanel = Map
            .block("Smooth Marble Panel")
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.SmoothMarble)
            .inTab(Decorative)
            .build();

        /**
         * Connected marble variant; texture source for BorderedMarblePanel and BorderedMarbleSlab.
         */
        BlockContent BorderedMarble = Map
            .block("Bordered Marble")
            .withBlockProperties(CommonBlockProperties::marble)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .build();

        /**
         * Uses BorderedMarble as texture source. MarbleTrimPanel later names this entry as its
         * particle source.
         */
        BlockContent BorderedMarblePanel = Map
            .block("Bordered Marble Panel")
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.BorderedMarble)
            .inTab(Decorative)
            .build();

        /**
         * Plain marble bricks. MarbleBricksCloud names it as particle source, and MarbleBrickSlab
         * as texture source.
         */
        BlockContent MarbleBricks = Map
            .block("Marble Bricks")
            .withBlockProperties(CommonBlockProperties::marble)
            .inTab(Decorative)
            .build();

        /**
         * The particle comes from the plain MarbleBricks entry, while the Cloud model applies to
         * the colored family.
         */
        BlockContentMap<XyCraftColors> MarbleBricksCloud = Map
            .coloredBlock("%s Marble Bricks")
            .withBlockProperties(CommonBlockProperties::marble)
            .withParticleId(Block.MarbleBricks)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .build();

        /**
         * Plain marble tiles with no model type call; texture source for MarbleTilesSlab.
         */
        BlockContent MarbleTiles = Map
            .block("Marble Tiles")
            .withBlockProperties(CommonBlockProperties::marble)
            .inTab(Decorative)
            .build();

        /**
         * Cloud marble tiles whose particle source is base Marble rather than MarbleTiles.
         */
        BlockContentMap<XyCraftColors> MarbleTilesCloud = Map
            .coloredBlock("%s Marble Tiles")
            .withBlockProperties(CommonBlockProperties::marble)
            .withParticleId(Block.Marble)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .build();

        /**
         * ConnectedCloud marble trim with Marble as particle source. MarbleTrimPanel,
         * MarbleTrimSlab and MarbleTrimPanelSlab read it.
         */
        BlockContentMap<XyCraftColors> MarbleTrim = Map
            .coloredBlock("%s Marble Trim")
            .withBlockProperties(CommonBlockProperties::marble)
            .withParticleId(Block.Marble)
            .withModelType(BlockModelType.ConnectedCloud)
            .inTab(Decorative)
            .build();

        /**
         * Two different sources: particle from BorderedMarblePanel and texture from MarbleTrim,
         * both declared above, with a plain Cloud model.
         */
        BlockContentMap<XyCraftColors> MarbleTrimPanel = Map
            .coloredBlock("%s Marble Trim Panel")
            .withBlockProperties(CommonBlockProperties::marble)
            .withParticleId(Block.BorderedMarblePanel)
            .withTextureId(Block.MarbleTrim)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .build();

        /**
         * coloredBlockXy with the ImmortalStoneBlock::marble factory and no withBlockProperties
         * call. The particle comes from Marble.
         */
        BlockContentMap<XyCraftColors> ImmortalMarble = Map
            .coloredBlockXy("%s Immortal Marble", ImmortalStoneBlock::marble)
            .withModelType(BlockModelType.ConnectedCloud)
            .withParticleId(Block.Marble)
            .inTab(Decorative)
            .build();

        /**
         * PillarColoredBlock::noTint with marble properties and the Pillar model; texture source
         * for MarblePillarCloud.
         */
        BlockContent MarblePillar = Map
            .block("Marble Pillar", PillarColoredBlock::noTint)
            .withBlockProperties(CommonBlockProperties::marble)
            .withModelType(BlockModelType.Pillar)
            .inTab(Decorative)
            .build();

        /**
         * Colored pillars that take MarblePillar's texture. Unlike KiviPillarCloud, this entry
         * sets no particle source.
         */
        BlockContentMap<XyCraftColors> MarblePillarCloud = Map
            .coloredBlockXy("%s Marble Pillar", PillarColoredBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarblePillar)
            .withModelType(BlockModelType.PillarCloud)
            .inTab(Decorative)
            .build();

        /**
         * Uses the same literal texture path as AluminumBlock, with a Connected model.
         * SmoothAluminumPanel reads this entry.
         */
        BlockContent SmoothAluminum = Map
            .block("Smooth Aluminum")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Connected)
            .withTextureId("connected/aluminum_storage/aluminum_storage")
            .inTab(Decorative)
            .withName("Smooth Aluminium", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Texture source is SmoothAluminum; no model type call.
         */
        BlockContent SmoothAluminumPanel = Map
            .block("Smooth Aluminum Panel")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.SmoothAluminum)
            .inTab(Decorative)
            .withName("Smooth Aluminium Panel", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Connected aluminium variant; texture source for BorderedAluminumPanel and
         * BorderedAluminumSlab.
         */
        BlockContent BorderedAluminum = Map
            .block("Bordered Aluminum")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Connected)
            .inTab(Decorative)
            .withName("BorderedAluminium", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Takes BorderedAluminum's texture and adds an OFF_BRAND_ENGLISH name.
         */
        BlockContent BorderedAluminumPanel = Map
            .block("Bordered Aluminum Panel")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.BorderedAluminum)
            .inTab(Decorative)
            .withName("BorderedAluminium", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Aluminium bricks with an explicit Simple model; texture source for AluminumBrickSlab.
         */
        BlockContent AluminumBricks = Map
            .block("Aluminum Bricks")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Simple)
            .inTab(Decorative)
            .withName("Aluminium Bricks", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * The base name and the locale name are both %s patterns for this XyCraftColors family.
         * AluminumBrickCloudSlab names this map as texture source.
         */
        BlockContentMap<XyCraftColors> AluminumBricksCloud = Map
            .coloredBlock("%s Aluminum Bricks")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .withName("%s Aluminium Bricks", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Simple-model aluminium tiles; AluminumTilesSlab reads it.
         */
        BlockContent AluminumTiles = Map
            .block("Aluminum Tiles")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Simple)
            .inTab(Decorative)
            .withName("Aluminium Tiles", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Cloud aluminium tiles; texture source for AluminumTilesCloudSlab.
         */
        BlockContentMap<XyCraftColors> AluminumTilesCloud = Map
            .coloredBlock("%s Aluminum Tiles")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .withName("%s Aluminium Tiles", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * ConnectedCloud trim. AluminumTrimPanel and AluminumTrimSlab name it as texture source,
         * so it must stay above them.
         */
        BlockContentMap<XyCraftColors> AluminumTrim = Map
            .coloredBlock("%s Aluminum Trim")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.ConnectedCloud)
            .inTab(Decorative)
            .withName("%s Aluminium Trim", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Built from xyColor with AluminumTrim's texture and a plain Cloud model.
         */
        BlockContentMap<XyCraftColors> AluminumTrimPanel = Map
            .xyColor("%s Aluminum Trim Panel")
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumTrim)
            .withModelType(BlockModelType.Cloud)
            .inTab(Decorative)
            .withName("%s Aluminium Trim Panel", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Each block comes from ColorableImmortalBlock::aluminum, with no withBlockProperties
         * call; texture source for ImmortalAluminumSlab.
         */
        BlockContentMap<XyCraftColors> ImmortalAluminum = Map
            .xyColor("%s Immortal Aluminum", ColorableImmortalBlock::aluminum)
            .withModelType(BlockModelType.ConnectedCloud)
            .inTab(Decorative)
            .withName("%s Immortal Aluminium", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Uncolored aluminium pillar with the Pillar model; AluminumPillarCloud takes its texture.
         */
        BlockContent AluminumPillar = Map
            .block("Aluminum Pillar", PillarColoredBlock::noTint)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Pillar)
            .inTab(Decorative)
            .withName("Aluminium Pillar", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * PillarColoredBlock constructor with PillarCloud and AluminumPillar's texture. As with
         * the marble pillar family, no particle source is set.
         */
        BlockContentMap<XyCraftColors> AluminumPillarCloud = Map
            .coloredBlockXy("%s Aluminum Pillar", PillarColoredBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumPillar)
            .withModelType(BlockModelType.PillarCloud)
            .inTab(Decorative)
            .withName("%s Aluminium Pillar", MCLocale.OFF_BRAND_ENGLISH)
            .build();

        /**
         * Xychorium properties with the COLOR_SOURCE tint and Custom model, the same trio
         * XychoriumStorage uses. This family is built from xyColor.
         */
        BlockContentMap<XyCraftColors> InvertedBricksCloud = Map
            .xyColor("%s Inverted Bricks")
            .withBlockProperties(CommonBlockProperties::xychorium)
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Custom)
            .inTab(Decorative)
            .build();

        /**
         * Same settings as InvertedBricksCloud except the name.
         */
        BlockContentMap<XyCraftColors> InvertedTilesCloud = Map
            .xyColor("%s Inverted Tiles")
            .withBlockProperties(CommonBlockProperties::xychorium)
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Custom)
            .inTab(Decorative)
            .build();

        /**
         * Blocks come from ColoredBlock::noTint, and withTintResolver is given null.
         * usesIdForTexture is called instead of naming a texture path or source.
         */
        BlockContentMap<XyCraftColors> MatteXychoriumBricks = Map
            .coloredBlockXy("Matte %s Bricks", ColoredBlock::noTint)
            .withBlockProperties(CommonBlockProperties::xychorium)
            .usesIdForTexture()
            .withTintResolver(null)
            .withModelType(BlockModelType.Simple)
            .inTab(Decorative)
            .build();

        /**
         * Adds withEmissivity(10) and the Special model type to the matte setup of
         * MatteXychoriumBricks.
         */
        BlockContentMap<XyCraftColors> MatteXychoriumBricksShiny = Map
            .coloredBlockXy("Matte %s Shiny Bricks", ColoredBlock::noTint)
            .withBlockProperties(CommonBlockProperties::xychorium)
            .usesIdForTexture()
            .withTintResolver(null)
            .withEmissivity(10)
            .withModelType(BlockModelType.Special)
            .inTab(Decorative)
            .build();

        /**
         * Same settings as MatteXychoriumBricksShiny except the name.
         */
        BlockContentMap<XyCraftColors> MatteXychoriumLayersShiny = Map
            .coloredBlockXy("Matte %s Shiny Layers", ColoredBlock::noTint)
            .withBlockProperties(CommonBlockProperties::xychorium)
            .usesIdForTexture()
            .withTintResolver(null)
            .withEmissivity(10)
            .withModelType(BlockModelType.Special)
            .inTab(Decorative)
            .build();

        /**
         * Dye-keyed lamp on vanilla lantern properties, with a Manual model and the COLOR_SOURCE
         * tint. Through defaultWhiteWithCustomItemModel, White is the color selected for
         * Colorable, and every color also gets a custom item model and the break rule.
         */
        BlockContentMap<DyeColors> LampLantern = Map.coloredBlockDye("RGB Lantern Lamp", LampLanternBlock::new)
            .copyPropertiesFrom(net.minecraft.world.level.block.Blocks.LANTERN)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Manual)
            .withConsumer(WorldContent::defaultWhiteWithCustomItemModel)
            .inTab(Decorative)
            .build();

        /**
         * Same builder settings as LampLantern with the LampFlushBlock constructor.
         */
        BlockContentMap<DyeColors> LampFlush = Map.coloredBlockDye("RGB Flush Lamp", LampFlushBlock::new)
            .copyPropertiesFrom(net.minecraft.world.level.block.Blocks.LANTERN)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Manual)
            .withConsumer(WorldContent::defaultWhiteWithCustomItemModel)
            .inTab(Decorative)
            .build();

        /**
         * Same builder settings as LampLantern with the LampCubeBlock constructor.
         */
        BlockContentMap<DyeColors> LampCube = Map.coloredBlockDye("RGB Cube Lamp", LampCubeBlock::new)
            .copyPropertiesFrom(net.minecraft.world.level.block.Blocks.LANTERN)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Manual)
            .withConsumer(WorldContent::defaultWhiteWithCustomItemModel)
            .inTab(Decorative)
            .build();

        /**
         * Same builder settings as LampLantern with the LampPillarBlock constructor.
         */
        BlockContentMap<DyeColors> LampPillar = Map.coloredBlockDye("RGB Pillar Lamp", LampPillarBlock::new)
            .copyPropertiesFrom(net.minecraft.world.level.block.Blocks.LANTERN)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Manual)
            .withConsumer(WorldContent::defaultWhiteWithCustomItemModel)
            .inTab(Decorative)
            .build();

        /**
         * Copies AluminumBlock's block through a bound reference, evaluated at this point, with no
         * tint resolver and a connected texture path. Its consumer is defaultWhite, so no custom
         * item model is requested here, unlike the four lamps above.
         */
        BlockContentMap<DyeColors> LampRgbGlowing = Map.coloredBlockDye("RGB Lamp", LampColoredBlock::normal)
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTextureId(BlockContentRegistrationBuilder.connectedPath("lamp_rgb_glowing"))
            .withTintResolver(null)
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultWhite)
            .inTab(Decorative)
            .build();

        /**
         * Uses the LampColoredBlock::inverted factory and takes its texture from LampRgbGlowing,
         * declared just above.
         */
        BlockContentMap<DyeColors> LampRgbGlowingInverted = Map.coloredBlockDye("Inverted RGB Lamp", LampColoredBlock::inverted)
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(null)
            .withModelType(BlockModelType.Custom)
            .withTextureId(Block.LampRgbGlowing)
            .withConsumer(WorldContent::defaultWhite)
            .inTab(Decorative)
            .build();


        /**
         * The three-parameter factory lambda receives color, builder and map, and names
         * Block.AureyBlockFx as partner. AureyBlockFx is declared further down, and its own lambda
         * names AureyBlockMatte. That two-way pairing works only because each lambda reads the
         * other field when invoked, not while this initializer runs. DyeColors.Pink is passed
         * alongside, and defaultPink selects Colorable for Pink.
         */
        BlockContentMap<DyeColors> AureyBlockMatte = Map
            .coloredBlock("Matte Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.base(color, builder, map, Block.AureyBlockFx))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTextureId(Block.AluminumBlock)
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultPink)
            .inTab(Decorative)
            .build();

        /**
         * Glowing matte variant built through ColorableAureyBlock.glow, partnered with
         * AureyBlockFxGlowing in the same deferred way.
         */
        BlockContentMap<DyeColors> AureyBlockMatteGlowing = Map
            .coloredBlock("Glowing Matte Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.glow(color, builder, map, Block.AureyBlockFxGlowing))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId(Block.AluminumBlock)
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultPink)
            .inTab(Decorative)
            .build();

        /**
         * Partner of AureyBlockMatte. It uses customBreakRule instead of defaultPink and passes
         * null to inTab, so neither the consumer nor this chain names a tab for the family. Its
         * texture comes from the aurey_border connected path.
         */
        BlockContentMap<DyeColors> AureyBlockFx = Map
            .coloredBlock("Shiny Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.base(color, builder, map, Block.AureyBlockMatte))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId(BlockContentRegistrationBuilder.connectedPath("aurey_border"))
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::customBreakRule)
            .inTab(null)
            .build();

        /**
         * Glowing partner of AureyBlockMatteGlowing, arranged like AureyBlockFx, with null tab and
         * customBreakRule.
         */
        BlockContentMap<DyeColors> AureyBlockFxGlowing = Map
            .coloredBlock("Glowing Shiny Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.glow(color, builder, map, Block.AureyBlockMatteGlowing))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId(BlockContentRegistrationBuilder.connectedPath("aurey_border"))
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::customBreakRule)
            .inTab(null)
            .build();

        /**
         * Passes the lambda's own map argument as the partner, where Matte and Fx name each other.
         * Its texture is the literal id "aurey_anti".
         */
        BlockContentMap<DyeColors> AureyBlockAnti = Map
            .coloredBlock("Bright Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.base(color, builder, map, map))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId("aurey_anti")
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultPink)
            .inTab(Decorative)
            .build();

        /**
         * Glowing form of AureyBlockAnti, again passing its own map argument to
         * ColorableAureyBlock.glow.
         */
        BlockContentMap<DyeColors> AureyBlockAntiGlowing = Map
            .coloredBlock("Glowing Bright Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.glow(color, builder, map, map))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId("aurey_anti")
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultPink)
            .inTab(Decorative)
            .build();

        /**
         * Calls ColorableAureyBlock.base with only color, builder and map, so no partner is
         * supplied.
         */
        BlockContentMap<DyeColors> AureyBlockAntiFlat = Map
            .coloredBlock("Flat Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.base(color, builder, map))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId("aurey_anti")
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultPink)
            .inTab(Decorative)
            .build();

        /**
         * Glowing form of AureyBlockAntiFlat, with the three-argument glow call.
         */
        BlockContentMap<DyeColors> AureyBlockAntiFlatGlowing = Map
            .coloredBlock("Flat Glowing Aurey Block", DyeColors.Pink, (color, builder, map) -> ColorableAureyBlock.glow(color, builder, map))
            .copyPropertiesFrom(Block.AluminumBlock::block)
            .defaultInSurvival()
            .withTintResolver(BlockTintResolverType.COLOR_SOURCE)
            .withTextureId("aurey_anti")
            .withModelType(BlockModelType.Custom)
            .withConsumer(WorldContent::defaultPink)
            .inTab(Decorative)
            .build();

        /**
         * SlabXyBlock constructor with the Slab model and Kivi as texture source. It carries the
         * same Finnish name string as Kivi.
         */
        BlockContent KiviSlab = Map
            .block("Kivi Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withName("Stone", MCLocale.FINNISH)
            .withTextureId(Block.Kivi)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * SmoothKivi has a Connected model, so its slab takes ConnectedSlab. Slabs whose source
         * has a plain model, such as KiviSlab above, take Slab. SmoothKiviPanelSlab reads this
         * entry.
         */
        BlockContent SmoothKiviSlab = Map
            .block("Smooth Kivi Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.SmoothKivi)
            .withModelType(BlockModelType.ConnectedSlab)
            .inTab(Decorative)
            .build();

        /**
         * Texture source is SmoothKiviSlab, declared just above, with the plain Slab model.
         */
        BlockContent SmoothKiviPanelSlab = Map
            .block("Smooth Kivi Panel Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.SmoothKiviSlab)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * KiviRajan uses a Connected model, and this slab takes ConnectedSlab accordingly.
         */
        BlockContent KiviRajanSlab = Map
            .block("Kivi Rajan Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviRajan)
            .withModelType(BlockModelType.ConnectedSlab)
            .inTab(Decorative)
            .build();

        /**
         * Takes KiviRajanPanel's texture with the plain Slab model.
         */
        BlockContent KiviRajanPanelSlab = Map
            .block("Kivi Rajan Panel Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviRajanPanel)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on KiviBricks' texture.
         */
        BlockContent KiviBrickSlab = Map
            .block("Kivi Brick Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviBricks)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * Colored slab family from ColorableSlabBlock::xySlab. It takes the KiviBricksCloud map as
         * texture source and pairs it with SlabCloud, matching that family's Cloud model.
         */
        BlockContentMap<XyCraftColors> KiviBrickCloudSlab = Map
            .xyColor("%s Kivi Brick Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviBricksCloud)
            .withModelType(BlockModelType.SlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on KiviTiles' texture.
         */
        BlockContent KiviTilesSlab = Map
            .block("Kivi Tiles Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviTiles)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * xySlab family reading the KiviTilesCloud map with SlabCloud.
         */
        BlockContentMap<XyCraftColors> KiviTilesCloudSlab = Map
            .xyColor("%s Kivi Tiles Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviTilesCloud)
            .withModelType(BlockModelType.SlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * KiviTrim has a ConnectedCloud model, and its slab uses ConnectedSlabCloud.
         */
        BlockContentMap<XyCraftColors> KiviTrimSlab = Map
            .xyColor("%s Kivi Trim Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviTrim)
            .withModelType(BlockModelType.ConnectedSlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Slab of KiviTrimPanel, whose Cloud model pairs with SlabCloud here.
         */
        BlockContentMap<XyCraftColors> KiviTrimPanelSlab = Map
            .xyColor("%s Kivi Trim Panel Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::kivi)
            .withTextureId(Block.KiviTrimPanel)
            .withModelType(BlockModelType.SlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Factory is ColorableImmortalBlock.Slab::kivi, with aluminum block properties and
         * ImmortalKivi as texture source under ConnectedSlabCloud.
         */
        BlockContentMap<XyCraftColors> ImmortalKiviSlab = Map
            .xyColor("%s Immortal Kivi Slab", ColorableImmortalBlock.Slab::kivi)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.ImmortalKivi)
            .withModelType(BlockModelType.ConnectedSlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Plain marble slab on Marble's texture, with an extra LOL_CAT locale name.
         */
        BlockContent MarbleSlab = Map
            .block("Marble Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.Marble)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .withName("More Bell", MCLocale.LOL_CAT)
            .build();

        /**
         * SmoothMarble is Connected, and its slab uses ConnectedSlab.
         */
        BlockContent SmoothMarbleSlab = Map
            .block("Smooth Marble Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.SmoothMarble)
            .withModelType(BlockModelType.ConnectedSlab)
            .inTab(Decorative)
            .withName("Smuuth More Bell", MCLocale.LOL_CAT)
            .build();

        /**
         * Takes SmoothMarble's texture with the plain Slab model.
         */
        BlockContent MarblePanelSlab = Map
            .block("Marble Panel Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.SmoothMarble)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .withName("More Bell Pan-El", MCLocale.LOL_CAT)
            .build();

        /**
         * ConnectedSlab on BorderedMarble's texture.
         */
        BlockContent BorderedMarbleSlab = Map
            .block("Bordered Marble Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.BorderedMarble)
            .withModelType(BlockModelType.ConnectedSlab)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on BorderedMarblePanel's texture.
         */
        BlockContent BorderedMarblePanelSlab = Map
            .block("Bordered Marble Panel Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.BorderedMarblePanel)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on MarbleBricks' texture.
         */
        BlockContent MarbleBrickSlab = Map
            .block("Marble Brick Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarbleBricks)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * xySlab family using the MarbleBricksCloud map with SlabCloud.
         */
        BlockContentMap<XyCraftColors> MarbleBrickCloudSlab = Map
            .xyColor("%s Marble Brick Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarbleBricksCloud)
            .withModelType(BlockModelType.SlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on MarbleTiles' texture.
         */
        BlockContent MarbleTilesSlab = Map
            .block("Marble Tiles Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarbleTiles)
            .withModelType(BlockModelType.Slab)
            .inTab(Decorative)
            .build();

        /**
         * xySlab family using the MarbleTilesCloud map with SlabCloud.
         */
        BlockContentMap<XyCraftColors> MarbleTilesCloudSlab = Map
            .xyColor("%s Marble Tiles Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarbleTilesCloud)
            .withModelType(BlockModelType.SlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * ConnectedSlabCloud slab on MarbleTrim, whose model is ConnectedCloud.
         */
        BlockContentMap<XyCraftColors> MarbleTrimSlab = Map
            .xyColor("Smooth %s Marble Trim Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarbleTrim)
            .withModelType(BlockModelType.ConnectedSlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * SlabCloud slab on MarbleTrimPanel, declared above.
         */
        BlockContentMap<XyCraftColors> MarbleTrimPanelSlab = Map
            .xyColor("%s Marble Trim Panel Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::marble)
            .withTextureId(Block.MarbleTrimPanel)
            .withModelType(BlockModelType.SlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Factory is ColorableImmortalBlock.Slab::marble, with aluminum properties and
         * ImmortalMarble as texture source.
         */
        BlockContentMap<XyCraftColors> ImmortalMarbleSlab = Map
            .xyColor("%s Immortal Marble Slab", ColorableImmortalBlock.Slab::marble)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.ImmortalMarble)
            .withModelType(BlockModelType.ConnectedSlabCloud)
            .inTab(Decorative)
            .build();

        /**
         * Texture source is AluminumBlock, whose literal texture path SmoothAluminum also uses,
         * with ConnectedSlab.
         */
        BlockContent SmoothAluminumSlab = Map
            .block("Smooth Aluminum Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumBlock)
            .withModelType(BlockModelType.ConnectedSlab)
            .withName("Smooth Aluminium Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on SmoothAluminumPanel's texture; withModelType is called before
         * withTextureId here, a different order from the neighbouring entries.
         */
        BlockContent SmoothAluminumPanelSlab = Map
            .block("Smooth Aluminum Panel Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.Slab)
            .withTextureId(Block.SmoothAluminumPanel)
            .withName("SmoothAluminium Panel Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * ConnectedSlab on BorderedAluminum's texture.
         */
        BlockContent BorderedAluminumSlab = Map
            .block("Bordered Aluminum Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.BorderedAluminum)
            .withModelType(BlockModelType.ConnectedSlab)
            .withName("Bordered Aluminium Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on BorderedAluminumPanel's texture.
         */
        BlockContent BorderedAluminumPanelSlab = Map
            .block("Bordered Aluminum Panel Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.BorderedAluminumPanel)
            .withModelType(BlockModelType.Slab)
            .withName("Bordered Aluminium Panel Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on AluminumBricks' texture.
         */
        BlockContent AluminumBrickSlab = Map
            .block("Aluminum Brick Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumBricks)
            .withModelType(BlockModelType.Slab)
            .withName("Aluminium Brick Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * xySlab family reading the AluminumBricksCloud map. Unlike the other cloud slabs, it
         * calls defaultInSurvival.
         */
        BlockContentMap<XyCraftColors> AluminumBrickCloudSlab = Map
            .xyColor("%s Aluminum Brick Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumBricksCloud)
            .withModelType(BlockModelType.SlabCloud)
            .defaultInSurvival()
            .withName("Aluminium Brick Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * Plain slab on AluminumTiles' texture.
         */
        BlockContent AluminumTilesSlab = Map
            .block("Aluminum Tiles Slab", SlabXyBlock::new)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumTiles)
            .withModelType(BlockModelType.Slab)
            .withName("Aluminium Tiles Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * xySlab family reading the AluminumTilesCloud map with SlabCloud.
         */
        BlockContentMap<XyCraftColors> AluminumTilesCloudSlab = Map
            .xyColor("%s Aluminum Tiles Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumTilesCloud)
            .withModelType(BlockModelType.SlabCloud)
            .withName("Aluminium Tiles Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * ConnectedSlabCloud slab on AluminumTrim, whose model is ConnectedCloud.
         */
        BlockContentMap<XyCraftColors> AluminumTrimSlab = Map
            .xyColor("%s Aluminum Trim Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumTrim)
            .withModelType(BlockModelType.ConnectedSlabCloud)
            .withName("%s Aluminium Storage Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * SlabCloud slab on AluminumTrimPanel.
         */
        BlockContentMap<XyCraftColors> AluminumTrimPanelSlab = Map
            .xyColor("%s Aluminum Trim Panel Slab", ColorableSlabBlock::xySlab)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withTextureId(Block.AluminumTrimPanel)
            .withModelType(BlockModelType.SlabCloud)
            .withName("%s Aluminium Storage Panel Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();

        /**
         * Factory is ColorableImmortalBlock.Slab::aluminum, with ImmortalAluminum as texture
         * source. It is the last field of Block, so it is the last block built when the interface
         * initializes.
         */
        BlockContentMap<XyCraftColors> ImmortalAluminumSlab = Map
            .xyColor("%s Immortal Aluminum Slab", ColorableImmortalBlock.Slab::aluminum)
            .withBlockProperties(CommonBlockProperties::aluminum)
            .withModelType(BlockModelType.ConnectedSlabCloud)
            .withTextureId(Block.ImmortalAluminum)
            .withName("%s Immortal Aluminium Slab", MCLocale.OFF_BRAND_ENGLISH)
            .inTab(Decorative)
            .build();
    }
}
