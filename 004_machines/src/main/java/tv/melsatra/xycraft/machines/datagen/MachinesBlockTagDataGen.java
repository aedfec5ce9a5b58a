/*
 * Builds the block tag data for the xycraft_machines namespace at data-generation time. addTags
 * runs with the registry lookup and fills vanilla, platform, in-house and external compat tags
 * with this module's blocks and some vanilla blocks. Most entries go through the inherited
 * appendTagToBlock helper. The tank multiblock tags, the relocation tag and the wrench pickup tag
 * are filled through appenders returned by tag(). The void-container ignore tag and the
 * quick-pickup tags are written through raw builders, so entries owned by other mods can be
 * written as optional references.
 */
package tv.melsatra.xycraft.machines.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.contextmatters.api.ContextMattersTags;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.core.compat.CompatTags;
import tv.melsatra.xycraft.core.compat.ae2.AE2Compat;
import tv.melsatra.xycraft.core.compat.rs2.RSCompat;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseBlockTagsProvider;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class MachinesBlockTagDataGen extends BaseBlockTagsProvider {

    public MachinesBlockTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // The namespace string passed here is the same one the fluid tag provider passes to its
        // base class.
        super(output, lookupProvider, "xycraft_machines");
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Pickaxe list: every block in the module's block list except Stake, which is tagged
        // axe-mineable just below, and ResinBlock, which gets no mining-tool tag in this method
        // and only appears later as an invalid tank face. toList() takes the snapshot once, when
        // addTags runs.
        var allBlocks = MachinesContent.Map.ListOfBlocks.stream().filter(block -> block != MachinesContent.Block.Stake && block != MachinesContent.Block.ResinBlock).toList();
        // WALL_POST_OVERRIDE is the vanilla tag that walls check when deciding whether to draw
        // their post next to a block, so Flare affects wall shape when placed on one.
        appendTagToBlock(BlockTags.WALL_POST_OVERRIDE, MachinesContent.Block.Flare);
        appendTagToBlock(BlockTags.MINEABLE_WITH_PICKAXE, allBlocks);
        appendTagToBlock(BlockTags.MINEABLE_WITH_AXE, MachinesContent.Block.Stake);
        appendTagToBlock(ContextMattersTags.Blocks.WATER_TAG, MachinesContent.Block.WaterBlock);
        appendTagToBlock(ContextMattersTags.Blocks.LAVA_TAG, MachinesContent.Block.LavaBlock);
        appendTagToBlock(XyCraftTags.Blocks.VALID_STATIC_FEATURE, MachinesContent.Block.Planter);
        // Proxy is also put in the quick pickup and quick removable tags on the next two lines,
        // separately from the big shared list.
        appendTagToBlock(XyCraftTags.Blocks.PROXY_IGNORED, MachinesContent.Block.Proxy);

        appendTagToBlock(XyCraftTags.Blocks.MINEABLE_QUICK_PICKUP, MachinesContent.Block.Proxy);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Proxy);
        // This list and the one-block-per-call QUICK_REMOVABLE lines that follow cover the same
        // set of blocks. A block added to one group should be added to the other so the two tags
        // stay matched.
        appendTagToBlock(XyCraftTags.Blocks.MINEABLE_QUICK_PICKUP, MachinesContent.Block.PipeEnergy, MachinesContent.Block.PipeEnergy, MachinesContent.Block.PipeFluid, MachinesContent.Block.Extractor, MachinesContent.Block.HydroPump, MachinesContent.Block.Buffer, MachinesContent.Block.Planter, MachinesContent.Block.MelsatraBox, MachinesContent.Block.WaterBlock, MachinesContent.Block.Charger, MachinesContent.Block.Collector, MachinesContent.Block.EngineeringTable, MachinesContent.Block.Fabricator, MachinesContent.Block.HoverPylon, MachinesContent.Block.FluidVoid, MachinesContent.Block.VoidContainer, MachinesContent.Block.IlluminationField, MachinesContent.Block.LightField, MachinesContent.Block.Stake, MachinesContent.Block.Valve, MachinesContent.Block.ItemIo, MachinesContent.Block.IgnitionPlate, MachinesContent.Block.MachineBase);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.PipeEnergy);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.PipeFluid);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Extractor);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.HydroPump);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Buffer);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Planter);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.MelsatraBox);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.WaterBlock);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Charger);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Collector);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.EngineeringTable);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Fabricator);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.HoverPylon);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.FluidVoid);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.VoidContainer);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.IlluminationField);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.LightField);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Stake);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.Valve);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.ItemIo);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.IgnitionPlate);
        appendTagToBlock(XyCraftTags.Blocks.QUICK_REMOVABLE, MachinesContent.Block.MachineBase);
        // The hardened sand and gravel variants take the shovel tag instead of the pickaxe tag.
        appendTagToBlock(BlockTags.MINEABLE_WITH_SHOVEL, MachinesContent.Block.HardenedGravel);
        appendTagToBlock(BlockTags.MINEABLE_WITH_SHOVEL, MachinesContent.Block.HardenedSand);
        appendTagToBlock(BlockTags.MINEABLE_WITH_SHOVEL, MachinesContent.Block.HardenedRedSand);
        // Planter is in both the dirt and the static feature tags, and later in every vanilla
        // plant-support tag.
        appendTagToBlock(XyCraftTags.Blocks.VALID_DIRT_FEATURE, MachinesContent.Block.Planter);
        appendTagToBlock(XyCraftTags.Blocks.FLUID_VOIDS, MachinesContent.Block.FluidVoid);
        // PLANT_HEADS takes vanilla blocks, not module content, so it does not depend on this
        // module's registry.
        appendTagToBlock(XyCraftTags.Blocks.PLANT_HEADS, Blocks.KELP);
        appendTagToBlock(XyCraftTags.Blocks.PLANT_HEADS, Blocks.CAVE_VINES);

        // The raw builder lets other mods' tags be added by id. addOptionalTag marks each
        // reference as not required, so this tag still loads when a referenced tag does not exist.
        var voidImmune = getOrCreateRawBuilder(XyCraftTags.Blocks.VOID_CONTAINER_IGNORE);
        voidImmune.addOptionalTag(RSCompat.Blocks.Drive.identifier());
        voidImmune.addOptionalTag(AE2Compat.Blocks.Drive.identifier());
        voidImmune.addOptionalTag(AE2Compat.Blocks.IOPort.identifier());
        voidImmune.addOptionalTag(AE2Compat.Blocks.SpatialIOPort.identifier());
        voidImmune.addOptionalTag(AE2Compat.Blocks.MEChest.identifier());

        // Raw builders wrapped by TagAppender.forBuilder accept ResourceKey entries, so blocks can
        // be named by key and added with addOptional. Missing blocks are then skipped at load
        // instead of failing the tag.
        var quickMineAppender = TagAppender.<Block>forBuilder(getOrCreateRawBuilder(XyCraftTags.Blocks.MINEABLE_QUICK_PICKUP));
        var quickRemoveAppender = TagAppender.<Block>forBuilder(getOrCreateRawBuilder(XyCraftTags.Blocks.QUICK_REMOVABLE));
        // These entries are written only when that compat mod is loaded in the data-generation
        // run, so the generated files depend on the mods present at that time.
        if (CompatContent.Mods.MEKANISM.isLoaded()) {
            // The key comes from the block's built-in registry holder. At this call site the
            // QUICK_REMOVABLE appender is passed as the pickup argument and the
            // MINEABLE_QUICK_PICKUP appender as the break argument.
            addActuatorPickupOptional(quickRemoveAppender, quickMineAppender, MekanismContent.Block.MekanicalEvaporator.block().builtInRegistryHolder().key());
            addActuatorPickupOptional(quickRemoveAppender, quickMineAppender, MekanismContent.Block.MekanicalCondenser.block().builtInRegistryHolder().key());
        }

        // These external compat entries pass the raw Block from .block() rather than the content
        // wrapper; thirteen module blocks go into this list.
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.WaterBlock.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.HydroPump.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.Collector.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.HoverPylon.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.Planter.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.Extractor.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.IlluminationField.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.LightField.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.PipeEnergy.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.PipeFluid.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.Fabricator.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.NitrogenExtractor.block());
        appendTagToBlock(CompatTags.ExternalBlocks.AESpatialBlacklist, MachinesContent.Block.Stake.block());
        // The wrench pickup tag gets more entries at the end of the method through a tag()
        // appender, which also adds VoidContainer, NitrogenExtractor and Collector.
        appendTagToBlock(CompatTags.ExternalBlocks.WrenchPickup, MachinesContent.Block.Extractor.block());
        appendTagToBlock(CompatTags.ExternalBlocks.WrenchPickup, MachinesContent.Block.HydroPump.block());

        // Valve and ItemIo count as valid tank faces. They are also in the immovable tag below,
        // which feeds the platform relocation tag.
        appendTagToBlock(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FACE, MachinesContent.Block.Valve);
        appendTagToBlock(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FACE, MachinesContent.Block.ItemIo);

        // Vanilla registers floor and wall heads as separate blocks, so both must be listed for
        // the tag to match either placement.
        appendTagToBlock(XyCraftTags.Blocks.DRAGON_HEAD, Blocks.DRAGON_HEAD);
        appendTagToBlock(XyCraftTags.Blocks.DRAGON_HEAD, Blocks.DRAGON_WALL_HEAD);

        // Both chorus blocks are listed, so the tag matches the flower tip as well as the plant
        // body.
        appendTagToBlock(XyCraftTags.Blocks.CHORUS_FRUIT_STEM, Blocks.CHORUS_FLOWER);
        appendTagToBlock(XyCraftTags.Blocks.CHORUS_FRUIT_STEM, Blocks.CHORUS_PLANT);

        // Planter is put in each vanilla support tag that plant blocks check on a neighbouring
        // block, so those plants can be placed and survive on it.
        appendTagToBlock(BlockTags.SUPPORTS_CHORUS_FLOWER, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_AZALEA, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_VEGETATION, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_DRY_VEGETATION, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_CROPS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_STEM_CROPS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_STEM_FRUIT, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_PUMPKIN_STEM, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_MELON_STEM, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_PUMPKIN_STEM_FRUIT, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_MELON_STEM_FRUIT, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_SUGAR_CANE, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_SUGAR_CANE_ADJACENTLY, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_BAMBOO, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_SMALL_DRIPLEAF, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_BIG_DRIPLEAF, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_CACTUS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_CHORUS_PLANT, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_CHORUS_FLOWER, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_NETHER_SPROUTS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_AZALEA, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_WARPED_FUNGUS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_CRIMSON_FUNGUS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_MANGROVE_PROPAGULE, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_HANGING_MANGROVE_PROPAGULE, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_NETHER_WART, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_CRIMSON_ROOTS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_WARPED_ROOTS, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_WITHER_ROSE, MachinesContent.Block.Planter);
        appendTagToBlock(BlockTags.SUPPORTS_COCOA, MachinesContent.Block.Planter);
        // Pillar and block forms of purpur are grouped under one in-house tag.
        appendTagToBlock(XyCraftTags.Blocks.PURPUR_BLOCKS, Blocks.PURPUR_BLOCK);
        appendTagToBlock(XyCraftTags.Blocks.PURPUR_BLOCKS, Blocks.PURPUR_PILLAR);

        // External compat tags: WaterBlock lets fan flow through it and IgnitionPlate counts as a
        // passive boiler heater.
        appendTagToBlock(CompatTags.ExternalBlocks.FanTransparent, MachinesContent.Block.WaterBlock);
        appendTagToBlock(CompatTags.ExternalBlocks.PassiveBoilerHeaters, MachinesContent.Block.IgnitionPlate);

        // These six entries only land in the in-house immovable tag. The platform relocation tag
        // picks them up through the tag reference added further down.
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.Valve);
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.ItemIo);
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.Flare);
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.PowerCore);
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.FluidSelector);
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.ItemSelector);

        // tag() returns an appender for each tank multiblock tag, and the calls below fill them by
        // role.
        var multiFullAppender = tag(XyCraftTags.Blocks.TANK_MULTI_BLOCK_INVALID_FACE);
        // The invalid-frame tag is filled with nearly the same entries as the invalid-face tag. It
        // takes glass blocks instead of budding blocks and ResinBlock.
        var multiFrameAppender = tag(XyCraftTags.Blocks.TANK_MULTI_BLOCK_INVALID_FRAME);
        var multiFullValidAppender = tag(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FACE);
        // Creates the valid frame tag even though nothing is added to it here
        tag(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FRAME);
        // Blocks in this tag are accepted inside the tank's interior.
        var multiInnerValidAppender = tag(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_EMPTY);

        // Multi valid interior blocks
        multiInnerValidAppender.add(WorldContent.Block.LampLantern.values().stream().map(BlockContent::block).toArray(Block[]::new));
        // values() of each lamp family gives every variant; they are mapped to Block and collected
        // into an array for the varargs add.
        multiInnerValidAppender.add(WorldContent.Block.LampFlush.values().stream().map(BlockContent::block).toArray(Block[]::new));
        multiInnerValidAppender.add(WorldContent.Block.LampPillar.values().stream().map(BlockContent::block).toArray(Block[]::new));
        multiInnerValidAppender.add(WorldContent.Block.LampCube.values().stream().map(BlockContent::block).toArray(Block[]::new));
        // Flare is also in the immovable tag, so it counts as a valid tank interior but cannot be
        // relocated.
        multiInnerValidAppender.add(MachinesContent.Block.Flare.block());
        // Torches register standing and wall forms as separate blocks, so both forms are added for
        // each metal.
        multiInnerValidAppender.add(
                WorldContent.Block.AluminumTorch.block(),
                WorldContent.Block.AluminumTorch.wall(),
                WorldContent.Block.CopperTorch.block(),
                WorldContent.Block.CopperTorch.wall()
        );

        // Multi valid face blocks
        multiFullValidAppender.addOptionalTag(CompatTags.ExternalBlocks.FramedBlockFull);
        // Entries from the optional external full-block tag and the three glass viewer variants
        // count as valid faces, alongside Valve and ItemIo.
        multiFullValidAppender.add(
                WorldContent.Block.GlassViewerPhantom.block(),
                WorldContent.Block.GlassViewerPhantomDark.block(),
                WorldContent.Block.GlassViewerPhantomGlowing.block(),
                MachinesContent.Block.Valve.block(),
                MachinesContent.Block.ItemIo.block()
        );

        // Multi invalid face blocks
        multiFullAppender.addTags(
                BlockTags.DIRT,
                Tags.Blocks.GRAVELS,
                BlockTags.ENDERMAN_HOLDABLE,
                BlockTags.ICE,
                BlockTags.LEAVES,
                Tags.Blocks.SANDS,
                BlockTags.WOOL,
                BlockTags.SNOW,
                Tags.Blocks.BUDDING_BLOCKS
        ).add(
                Blocks.DRIED_KELP_BLOCK,
                Blocks.HAY_BLOCK,
                Blocks.PISTON,
                Blocks.SOUL_SOIL,
                Blocks.SPONGE,
                Blocks.WET_SPONGE,
                Blocks.SLIME_BLOCK,
                Blocks.HONEY_BLOCK,
                Blocks.TNT,
                MachinesContent.Block.ResinBlock.block());

        // Multi invalid frame blocks
        multiFrameAppender.addTags(
                BlockTags.DIRT,
                Tags.Blocks.GRAVELS,
                BlockTags.ENDERMAN_HOLDABLE,
                BlockTags.ICE,
                BlockTags.LEAVES,
                Tags.Blocks.SANDS,
                BlockTags.WOOL,
                BlockTags.SNOW,
                Tags.Blocks.GLASS_BLOCKS
        ).add(
                Blocks.DRIED_KELP_BLOCK,
                Blocks.HAY_BLOCK,
                Blocks.PISTON,
                Blocks.SOUL_SOIL,
                Blocks.SPONGE,
                Blocks.WET_SPONGE,
                Blocks.SLIME_BLOCK,
                Blocks.HONEY_BLOCK,
                Blocks.TNT);

        // The appender is kept so wrench pickup entries can be added after the relocation link is
        // set up.
        var wrenchPickup = tag(CompatTags.ExternalBlocks.WrenchPickup);

        // RELOCATION_NOT_SUPPORTED includes IMMOVABLE by reference, not by copying entries. Every
        // block in IMMOVABLE, including the two added on the next lines, is covered once tags are
        // loaded, whatever order the calls run in.
        tag(Tags.Blocks.RELOCATION_NOT_SUPPORTED).addTag(XyCraftTags.Blocks.IMMOVABLE);

        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.ItemSelector);
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, MachinesContent.Block.FluidSelector);
        // Five blocks are added through the appender, passed as raw Block values from .block().
        wrenchPickup.add(
                MachinesContent.Block.Extractor.block(),
                MachinesContent.Block.VoidContainer.block(),
                MachinesContent.Block.HydroPump.block(),
                MachinesContent.Block.NitrogenExtractor.block(),
                MachinesContent.Block.Collector.block()
        );
    }

    /**
     * Adds one content block to both given appenders, so it ends up in both tags at once; the
     * entry is required, unlike the keyed variant below.
     */
    private static void addActuatorPickup(TagAppender<Block, Block> pickupViaActuator, TagAppender<Block, Block> breakViaActuator, BlockContent target) {
        pickupViaActuator.add(target.block());
        breakViaActuator.add(target.block());
    }

    /**
     * Keyed form of the helper above. addOptional marks the entry as not required, so both tags
     * still load when the block is not registered at runtime.
     */
    private static void addActuatorPickupOptional(TagAppender<ResourceKey<Block>, Block> pickupViaActuator, TagAppender<ResourceKey<Block>, Block> breakViaActuator, ResourceKey<Block> target) {
        pickupViaActuator.addOptional(target);
        breakViaActuator.addOptional(target);
    }
}
