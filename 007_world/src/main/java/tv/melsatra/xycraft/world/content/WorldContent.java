/*
 * Declares the world module's blocks, items and creative tab as constant fields of an interface,
 * all registered through one ContentRegistry built for "xycraft_world". Each field hands the
 * registry a supplier or method reference instead of a built block, then chains calls that set
 * display names, model types, break rules and tab membership. The colored families go through
 * colorBlock and produce one BlockContent per enum constant in an EnumMap. The private helpers and
 * the static property methods at the end supply those constructors, and each supplier calls a
 * property method again to get its own Properties chain. Interface fields initialize in textual
 * order, so Map must stay first and LampRgbGlowing must stay above LampRgbGlowingInverted, which
 * reads it.
 */
package tv.melsatra.xycraft.world.content;

import java.util.EnumMap;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ContentRegistry;
import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.TorchBlockContent;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.PillarColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.data.BlockModelType;
import tv.melsatra.xycraft.world.content.blocks.AureyBlock;
import tv.melsatra.xycraft.world.content.blocks.ImmortalGlassBlock;
import tv.melsatra.xycraft.world.content.blocks.ImmortalStoneBlock;
import tv.melsatra.xycraft.world.content.blocks.InvertedBlock;
import tv.melsatra.xycraft.world.content.blocks.LampColoredBlock;
import tv.melsatra.xycraft.world.content.blocks.OreColoredBlock;
import tv.melsatra.xycraft.world.content.blocks.PhantomGlassViewerBlock;
import tv.melsatra.xycraft.world.content.blocks.RGBGlassBlock;
import tv.melsatra.xycraft.world.content.blocks.XyTorchBlock;
import tv.melsatra.xycraft.world.content.blocks.XyWallTorchBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampCubeBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampFlushBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampLanternBlock;
import tv.melsatra.xycraft.world.content.blocks.lamps.LampPillarBlock;

/**
 * Keeps lambdas such as the pillar and ore factories as block bodies with an explicit return
 * instead of having the inspection collapse them to expressions.
 */
@SuppressWarnings({"CodeBlock2Expr"})
public interface WorldContent {
    // Every field below registers through this registry, which is why it is declared first; moving
    // it lower would leave it null while later initializers call it.
    ContentRegistry Map = ContentRegistry.builder("xycraft_world");
    // The tab takes the module's id and a constructor reference. The colored families below point
    // setTab at it for a single color only.
    RegistryObject<CreativeModeTab> Tab = Map.tab("xycraft_world", WorldCreativeTab::new);

    ///  BLOCKS

    BlockContent
            Kivi = Map.block(WorldContent::kivi).withName("Kivi").withName("fi_fi", "Stone"),
            KiviRajan = Map.block(WorldContent::kivi).withModelType(BlockModelType.Connected).withName("Kivi Rajan").withName("fi_fi", "Bordered Stone"),
            SmoothKivi = Map.block(WorldContent::kivi).withModelType(BlockModelType.Connected).withName("Smooth Kivi").withName("fi_fi", "Sileä Stone"),
            KiviBricks = Map.block(WorldContent::kivi).withName("Kivi Bricks").withModelType(BlockModelType.Block);
    // Here WorldContent::kivi resolves to the kivi(CustomColors) overload, since colorBlock wants
    // a factory from color to Supplier<Block>. The configurer then runs for each color;
    // color.name() is the raw constant name, so a constant X is displayed as "X Kivi Bricks".
    EnumMap<CustomColors, BlockContent>
            KiviBricksCloud = Map.colorBlock(CustomColors.class, WorldContent::kivi, (color, content) -> {
        content.withName("%s Kivi Bricks".formatted(color.name())).withModelType(BlockModelType.Cloud);
    });

    BlockContent
            KiviTiles = Map.block(WorldContent::kivi).withName("Kivi Tiles").withModelType(BlockModelType.Block);
    EnumMap<CustomColors, BlockContent>
            KiviTilesCloud = Map.colorBlock(CustomColors.class, WorldContent::kivi, (color, content) -> {
        content.withName("%s Kivi Tiles".formatted(color.name())).withModelType(BlockModelType.Cloud);
    });

    // This colorBlock overload takes the name pattern and model type directly, with a factory from
    // color to block supplier; each pillar builds its own KiviProperties when the supplier runs.
    EnumMap<CustomColors, BlockContent>
            KiviPillar = Map.colorBlock(CustomColors.class, "%s Kivi Pillar", BlockModelType.Custom, customColors -> () -> {
        return new PillarColoredBlock(customColors, KiviProperties());
    });

    EnumMap<CustomColors, BlockContent>
            KiviTrim = Map.colorBlock(CustomColors.class, WorldContent::kivi, (color, content) -> {
        content.withName("%s Kivi Trim".formatted(color.name())).withModelType(BlockModelType.Custom);
    });

    // Only the block factory changes here: ImmortalStoneBlock::supplier builds each color, and
    // naming follows the same per-color pattern as the kivi families.
    EnumMap<CustomColors, BlockContent>
            ImmortalStone = Map.colorBlock(CustomColors.class, ImmortalStoneBlock::supplier, (color, content) -> {
        content.withName("%s Immortal Stone".formatted(color.name())).withModelType(BlockModelType.Custom);
    });

    // The aluminum families mirror the kivi ones above, with the aluminum overloads and
    // AluminumProperties in place of kivi.
    BlockContent
            AluminumStorage = Map.block(WorldContent::aluminum).withModelType(BlockModelType.Connected).withName("Aluminum Storage");
    BlockContent
            AluminumBricks = Map.block(WorldContent::aluminum).withName("Aluminum Bricks").withModelType(BlockModelType.Block);
    EnumMap<CustomColors, BlockContent>
            AluminumBricksCloud = Map.colorBlock(CustomColors.class, WorldContent::aluminum, (color, content) -> {
        content.withName("%s Aluminum Bricks".formatted(color.name())).withModelType(BlockModelType.Cloud);
    });
    BlockContent
            AluminumTiles = Map.block(WorldContent::aluminum).withName("Aluminum Tiles").withModelType(BlockModelType.Block);
    EnumMap<CustomColors, BlockContent>
            AluminumTilesCloud = Map.colorBlock(CustomColors.class, WorldContent::aluminum, (color, content) -> {
        content.withName("%s Aluminum Tiles".formatted(color.name())).withModelType(BlockModelType.Cloud);
    });

    EnumMap<CustomColors, BlockContent>
            AluminumPillar = Map.colorBlock(CustomColors.class, "%s Aluminum Pillar", BlockModelType.Custom, customColors -> () -> {
        return new PillarColoredBlock(customColors, AluminumProperties());
    });
    EnumMap<CustomColors, BlockContent>
            AluminumTrim = Map.colorBlock(CustomColors.class, WorldContent::aluminum, (color, content) -> {
        content.withName("%s Aluminum Trim".formatted(color.name())).withModelType(BlockModelType.Custom);
    });

    // Uses ImmortalStoneBlock::supplierAluminum rather than supplier, so it differs from
    // ImmortalStone only in that factory and the name.
    EnumMap<CustomColors, BlockContent>
            ImmortalAluminum = Map.colorBlock(CustomColors.class, ImmortalStoneBlock::supplierAluminum, (color, content) -> {
        content.withName("%s Immortal Aluminum".formatted(color.name())).withModelType(BlockModelType.Custom);
    });

    // The xychorium helper builds a ColoredBlock per color from XychoriumProperties, the only
    // family that uses those properties.
    EnumMap<CustomColors, BlockContent>
            XychoriumStorage = Map.colorBlock(CustomColors.class, WorldContent::xychorium, (color, content) -> {
        content.withName("%s Xychorium Gems Storage".formatted(color.name())).withModelType(BlockModelType.Custom);
    });
    EnumMap<CustomColors, BlockContent>
            InvertedBricksCloud = Map.colorBlock(CustomColors.class, InvertedBlock::supplier, (color, content) -> {
        content.withName("%s Inverted Bricks".formatted(color.name())).withModelType(BlockModelType.Custom);
    });
    EnumMap<CustomColors, BlockContent>
            InvertedTilesCloud = Map.colorBlock(CustomColors.class, InvertedBlock::supplier, (color, content) -> {
        content.withName("%s Inverted Tiles".formatted(color.name())).withModelType(BlockModelType.Custom);
    });
    // The factory ignores its color and returns ColoredBlock.supplier() for every constant. The
    // model path is taken from m_135815_ of the content's own id, so the id must already be set
    // when this configurer runs.
    EnumMap<CustomColors, BlockContent>
            MatteXychoriumBricks = Map.colorBlock(CustomColors.class, customColors -> ColoredBlock.supplier(), (color, content) -> {
        content.withName("Matte %s Bricks".formatted(color.name()))
                .withModelPath(content.id().m_135815_()).withModelType(BlockModelType.Block);
    });

    // Most viewers start from GlassProperties. The glowing ones add m_60953_ with a function
    // returning 15 for every state. Dark uses TintedGlassBlock on properties built from
    // Blocks.f_152498_, so none of GlassProperties' never predicates apply to it. Reinforced
    // passes Blocks.f_152550_'s m_155943_ value to m_155954_. Immortal passes one third of
    // Blocks.f_50080_'s value and calls m_155956_ with 9001.
    BlockContent
            GlassViewer = Map.block(() -> new GlassBlock(GlassProperties())).withName("Glass Viewer").withModelType(BlockModelType.Connected),
            GlassViewerSilicon = Map.block(() -> new GlassBlock(GlassProperties())).withName("Silicon Glass Viewer").withModelType(BlockModelType.Connected),
            GlassViewerDire = Map.block(() -> new GlassBlock(GlassProperties())).withName("Dire Glass Viewer").withModelType(BlockModelType.Connected),
            GlassViewerGlowing = Map.block(() -> new GlassBlock(GlassProperties().m_60953_(state -> 15))).withName("Glowing Glass Viewer").withModelType(BlockModelType.Connected),
            GlassViewerGlowingClear = Map.block(() -> new GlassBlock(GlassProperties().m_60953_(state -> 15))).withName("Glowing Clear Glass Viewer").withModelType(BlockModelType.Connected),
            GlassViewerDark = Map.block(() -> new TintedGlassBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152498_).m_60918_(SoundType.f_154654_))).withName("Dark Glass Viewer").withModelType(BlockModelType.Custom),
            GlassViewerReinforced = Map.block(() -> new GlassBlock(GlassProperties().m_155954_(Blocks.f_152550_.m_155943_()))).withName("Reinforced Glass Viewer").withModelType(BlockModelType.Connected),
            GlassViewerImmortal = Map.block(() -> new ImmortalGlassBlock(GlassProperties().m_155954_(Blocks.f_50080_.m_155943_() / 3f).m_155956_(9001))).withName("Immortal Glass Viewer").withModelType(BlockModelType.Connected);

    // One block per DyeColor, with separate block and item suppliers. Every color shares the
    // display name "RGB Viewer", and only WHITE gets Tab while the other fifteen set it to null,
    // so the tab lists a single entry.
    EnumMap<DyeColor, BlockContent>
            GlassViewerRgb = Map.colorBlock(DyeColor.class, RGBGlassBlock::supplier, RGBGlassBlock::itemSupplier, (color, content) -> {
        content.withName("RGB Viewer").withModelType(BlockModelType.Custom).withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });
    EnumMap<DyeColor, BlockContent>
            GlassViewerRgbGlowing = Map.colorBlock(DyeColor.class, RGBGlassBlock::supplierGlow, RGBGlassBlock::itemSupplier, (color, content) -> {
        content.withName("Glowing RGB Viewer").withModelType(BlockModelType.Custom).withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });

    // The phantom viewers add m_60910_ to the properties; the dark phantom starts from
    // Blocks.f_152498_ like GlassViewerDark rather than from GlassProperties.
    BlockContent
            GlassViewerPhantom = Map.block(() -> new PhantomGlassViewerBlock(GlassProperties().m_60910_())).withName("Phantom Glass Viewer").withModelType(BlockModelType.Custom),
            GlassViewerPhantomGlowing = Map.block(() -> new PhantomGlassViewerBlock(GlassProperties().m_60910_().m_60953_(state -> 15))).withName("Glowing Phantom Glass Viewer").withModelType(BlockModelType.Custom),
            GlassViewerPhantomDark = Map.block(() -> new PhantomGlassViewerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152498_).m_60910_().m_60918_(SoundType.f_154654_))).withName("Dark Phantom Glass Viewer").withModelType(BlockModelType.Custom);

    // Like the RGB viewers, except that PINK is the one color placed in the tab.
    EnumMap<DyeColor, BlockContent>
            AureyBlockMatte = Map.colorBlock(DyeColor.class, AureyBlock::blockSupplier, AureyBlock::itemSupplier, (color, content) -> {
        content.withName("Matte Aurey Block").withModelType(BlockModelType.Custom).withCustomBreakRule();
        content.setTab(color == DyeColor.PINK ? Tab : null);
    });
    EnumMap<DyeColor, BlockContent>
            AureyBlockMatteGlowing = Map.colorBlock(DyeColor.class, AureyBlock::blockSupplierGlow, AureyBlock::itemSupplier, (color, content) -> {
        content.withName("Glowing Matte Aurey Block").withModelType(BlockModelType.Custom).withCustomBreakRule();
        content.setTab(color == DyeColor.PINK ? Tab : null);
    });
    // Both shiny families set the tab to null for every color and use itemSupplierHidden, so none
    // of their 32 entries appears in the tab.
    EnumMap<DyeColor, BlockContent>
            AureyBlockFx = Map.colorBlock(DyeColor.class, AureyBlock::blockSupplier, AureyBlock::itemSupplierHidden, (color, content) -> {
        content.withName("Shiny Aurey Block").setTab(null).withModelType(BlockModelType.Custom).withCustomBreakRule();
    });
    EnumMap<DyeColor, BlockContent>
            AureyBlockFxGlowing = Map.colorBlock(DyeColor.class, AureyBlock::blockSupplierGlow, AureyBlock::itemSupplierHidden, (color, content) -> {
        content.withName("Glowing Shiny Aurey Block").setTab(null).withModelType(BlockModelType.Custom).withCustomBreakRule();
    });

    // WHITE is again the only tab entry, and the remaining colors reach the game only through
    // their registry entries.
    EnumMap<DyeColor, BlockContent>
            LampRgbGlowing = Map.colorBlock(DyeColor.class, LampColoredBlock::blockSupplier, LampColoredBlock::itemSupplier, (color, content) -> {
        content.withName("RGB Lamp").withModelType(BlockModelType.Custom).withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });
    EnumMap<DyeColor, BlockContent>
            LampRgbGlowingInverted = Map.colorBlock(DyeColor.class, LampColoredBlock::blockSupplierInverted, LampColoredBlock::itemSupplier, (color, content) -> {
        // Reuses the WHITE normal lamp's model path. This works only because LampRgbGlowing is
        // declared above and is assigned before this configurer reads it; reordering the two
        // fields would make get return from a null map.
        content.withName("Inverted RGB Lamp").withModelPath(LampRgbGlowing.get(DyeColor.WHITE).modelPath()).withModelType(BlockModelType.Custom).withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });

    // The four shaped lamps add withCustomItemModel on top of the RGB lamp settings, and WHITE is
    // the only color each one places in the tab.
    EnumMap<DyeColor, BlockContent>
            LampLantern = Map.colorBlock(DyeColor.class, LampLanternBlock::blockSupplier, LampLanternBlock::itemSupplier, (color, content) -> {
        content.withName("RGB Lantern Lamp").withModelType(BlockModelType.Custom).withCustomItemModel().withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });
    EnumMap<DyeColor, BlockContent>
            LampFlush = Map.colorBlock(DyeColor.class, LampFlushBlock::blockSupplier, LampFlushBlock::itemSupplier, (color, content) -> {
        content.withName("RGB Flush Lamp").withModelType(BlockModelType.Custom).withCustomItemModel().withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });
    EnumMap<DyeColor, BlockContent>
            LampCube = Map.colorBlock(DyeColor.class, LampCubeBlock::blockSupplier, LampCubeBlock::itemSupplier, (color, content) -> {
        content.withName("RGB Cube Lamp").withModelType(BlockModelType.Custom).withCustomItemModel().withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });
    EnumMap<DyeColor, BlockContent>
            LampPillar = Map.colorBlock(DyeColor.class, LampPillarBlock::blockSupplier, LampPillarBlock::itemSupplier, (color, content) -> {
        content.withName("RGB Pillar Lamp").withModelType(BlockModelType.Custom).withCustomItemModel().withCustomBreakRule();
        content.setTab(color == DyeColor.WHITE ? Tab : null);
    });

    // torch takes three factories: the standing block, a function from the standing block's
    // supplier to the wall block, and a function combining both into a StandingAndWallBlockItem
    // with Direction.DOWN. The wall torch's lootFrom(block) points its loot at the standing torch.
    // The cast applies to the result of the whole call chain, not only to torch.
    TorchBlockContent
            CopperTorch = (TorchBlockContent) Map.torch(() -> new XyTorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50081_).m_284180_(MapColor.f_283916_).m_60955_().m_60910_().m_60966_().m_60953_(state -> 15).m_60918_(SoundType.f_56736_), WorldParticleContent.CopperFlame),
            block -> () -> new XyWallTorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50082_).m_284180_(MapColor.f_283916_).m_60955_().m_60910_().m_60966_().m_60953_(state -> 15).m_60918_(SoundType.f_56736_).lootFrom(block), WorldParticleContent.CopperFlame),
            (block, wall) -> () -> new StandingAndWallBlockItem(block.get(), wall.get(), new Item.Properties(), Direction.DOWN))
            .withName("Copper Torch").withCustomItemModel().withCustomBreakRule().withModelType(BlockModelType.Custom);
    // Identical in shape to CopperTorch; only the MapColor constant, the same one
    // AluminumProperties uses, and the AluminumFlame particle differ.
    TorchBlockContent
            AluminumTorch = (TorchBlockContent) Map.torch(() -> new XyTorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50081_).m_284180_(MapColor.f_283919_).m_60955_().m_60910_().m_60966_().m_60953_(state -> 15).m_60918_(SoundType.f_56736_), WorldParticleContent.AluminumFlame),
                    block -> () -> new XyWallTorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50082_).m_284180_(MapColor.f_283919_).m_60955_().m_60910_().m_60966_().m_60953_(state -> 15).m_60918_(SoundType.f_56736_).lootFrom(block), WorldParticleContent.AluminumFlame),
                    (block, wall) -> () -> new StandingAndWallBlockItem(block.get(), wall.get(), new Item.Properties(), Direction.DOWN))
            .withName("Aluminum Torch").withCustomItemModel().withCustomBreakRule().withModelType(BlockModelType.Custom);

    // One OreColoredBlock per color. The three ore families differ only in base properties, taken
    // here from Blocks.f_50069_, and in their names; each uses the Cloud model with a custom break
    // rule.
    EnumMap<CustomColors, BlockContent>
            XychoriumOreStone = Map.colorBlock(CustomColors.class, (CustomColors color) -> () -> {
        return new OreColoredBlock(color,
                BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
        );
    }, (color, content) -> {
        content.withName("%s Xychorium Ore".formatted(color.name())).withModelType(BlockModelType.Cloud).withCustomBreakRule();
    });
    // Same as the stone ore except that the properties start from Blocks.f_152550_, the block
    // whose m_155943_ value GlassViewerReinforced also reads.
    EnumMap<CustomColors, BlockContent>
            XychoriumOreDeepslate = Map.colorBlock(CustomColors.class, (CustomColors color) -> () -> {
        return new OreColoredBlock(color,
                BlockBehaviour.Properties.m_60926_(Blocks.f_152550_)
        );
    }, (color, content) -> {
        content.withName("Deepslate %s Xychorium Ore".formatted(color.name())).withModelType(BlockModelType.Cloud).withCustomBreakRule();
    });
    // Uses KiviProperties directly, so these ores take the same settings as the plain kivi blocks.
    EnumMap<CustomColors, BlockContent>
            XychoriumOreKivi = Map.colorBlock(CustomColors.class, (CustomColors color) -> () -> {
        return new OreColoredBlock(color,
                KiviProperties()
        );
    }, (color, content) -> {
        content.withName("Kivi %s Xychorium Ore".formatted(color.name())).withModelType(BlockModelType.Cloud).withCustomBreakRule();
    });

    // The aluminum ores are plain XyBlocks on vanilla-derived properties and set no model type;
    // AluminumOreKivi reuses the kivi() helper, so it is built exactly like Kivi itself.
    BlockContent
            AluminumOreStone = Map.block(() -> new XyBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152505_)))
            .withName("Aluminum Ore").withCustomBreakRule();
    BlockContent
            AluminumOreDeepslate = Map.block(() -> new XyBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152506_)))
            .withName("Deepslate Aluminum Ore").withCustomBreakRule();
    BlockContent
            AluminumOreKivi = Map.block(WorldContent::kivi)
            .withName("Kivi Aluminum Ore").withCustomBreakRule();

    // Raw Aluminum Block sets no model type or break rule, so both stay at the registry's
    // defaults.
    BlockContent
            RawAluminumBlock = Map.block(() -> new XyBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152599_)))
            .withName("Raw Aluminum Block");

    ///  ITEMS

    EnumMap<CustomColors, ItemContent>
            XychoriumGem = Map.item(CustomColors.class, "%s Xychorium Gems", WorldContent::itemSupplier);

    // The no-argument item() creates a single item; each gets an English name plus "en_gb" and
    // "en_au" names with the other spelling of aluminum.
    ItemContent
            RawAluminum = Map.item().withName("Raw Aluminum").withName("en_gb", "Raw Aluminium").withName("en_au", "Raw Aluminium"),
            AluminumIngot = Map.item().withName("Aluminum Ingot").withName("en_gb", "Aluminium Ingot").withName("en_au", "Aluminium Ingot"),
            AluminumNugget = Map.item().withName("Aluminum Nugget").withName("en_gb", "Aluminium Nugget").withName("en_au", "Aluminium Nugget");

    // Item factory for XychoriumGem. It ignores the color, so every color gets a plain XyItem with
    // default Item.Properties.
    private static Supplier<Item> itemSupplier(CustomColors color) {
        return () -> new XyItem(new Item.Properties());
    }

    ///  HELPERS
    private static boolean never(BlockState state, BlockGetter getter, BlockPos pos) {
        // Returns false for every state, getter and position; GlassProperties passes this to three
        // of its predicate setters.
        return false;
    }

    // The four-argument overload fits the one predicate setter whose functional interface also
    // takes an EntityType; Java picks the overload by that interface's shape, so both overloads
    // are needed.
    private static boolean never(BlockState state, BlockGetter getter, BlockPos pos, EntityType<?> entityType) {
        return false;
    }

    // Matches Supplier<Block> when used as WorldContent::aluminum in block(), while the overload
    // below matches colorBlock's color-to-supplier factory.
    private static Block aluminum() {
        return new XyBlock(AluminumProperties());
    }

    // The returned supplier builds a new ColoredBlock with fresh AluminumProperties each time it
    // runs, not once per call here.
    private static Supplier<Block> aluminum(CustomColors color) {
        return () -> new ColoredBlock(color, AluminumProperties());
    }

    // Same split as the aluminum pair: this form feeds block(), including AluminumOreKivi.
    private static Block kivi() {
        return new XyBlock(KiviProperties());
    }

    // Used by every kivi colorBlock that passes WorldContent::kivi.
    private static Supplier<Block> kivi(CustomColors color) {
        return () -> new ColoredBlock(color, KiviProperties());
    }

    // Only XychoriumStorage uses this helper.
    private static Supplier<Block> xychorium(CustomColors color) {
        return () -> new ColoredBlock(color, XychoriumProperties());
    }

    ///  PROPERTIES
    static BlockBehaviour.Properties KiviProperties() {
        // As an interface member this method is public, and the pillar factory and
        // XychoriumOreKivi call it besides the helpers. It starts from m_284310_ rather than from
        // a vanilla block, and passes Blocks.f_50069_'s m_155943_ value to m_60978_, as the
        // aluminum and xychorium properties also do.
        return BlockBehaviour.Properties
                .m_284310_()
                .m_284180_(MapColor.f_283818_)
                .m_60918_(SoundType.f_154677_)
                .m_60999_()
                .m_60978_(Blocks.f_50069_.m_155943_());
    }

    static BlockBehaviour.Properties AluminumProperties() {
        // Starts from Blocks.f_152504_ but shares the m_60999_ call and the m_60978_ value with
        // KiviProperties, and uses the same MapColor constant as AluminumTorch.
        return BlockBehaviour.Properties
                .m_60926_(Blocks.f_152504_)
                .m_284180_(MapColor.f_283919_)
                .m_60918_(SoundType.f_154663_)
                .m_60999_()
                .m_60978_(Blocks.f_50069_.m_155943_());
    }

    static BlockBehaviour.Properties GlassProperties() {
        // Callers chain further modifiers onto the returned object, such as m_60953_, m_155954_ or
        // m_60910_, so it has to stay a builder that can still be changed. The four predicate
        // setters all receive the never helpers. Because m_155954_ is called again by the
        // reinforced and immortal viewers, their later call is the one that ends up in the chain.
        return BlockBehaviour.Properties
                .m_60926_(Blocks.f_50058_)
                .m_280658_(NoteBlockInstrument.XYLOPHONE)
                .m_60918_(SoundType.f_154654_)
                .m_155954_(Blocks.f_50058_.m_155943_())
                .m_60955_()
                .m_60922_(WorldContent::never)
                .m_60924_(WorldContent::never)
                .m_60960_(WorldContent::never)
                .m_60971_(WorldContent::never);
    }

    static BlockBehaviour.Properties XychoriumProperties() {
        // Unlike the kivi and aluminum properties, this sets no map color and starts from
        // Blocks.f_152490_, while keeping the shared m_60999_ and m_60978_ settings.
        return BlockBehaviour.Properties
                .m_60926_(Blocks.f_152490_)
                .m_60918_(SoundType.f_154654_)
                .m_60999_()
                .m_60978_(Blocks.f_50069_.m_155943_());
    }
}
