/*
 * Generates the blockstate and model files for the world module's blocks by extending the shared
 * block-state generator and adding its own registrations after the base ones. Most families go
 * through buildConnectedBlock with a lambda that configures the custom connected-model builder:
 * tint index, base-layer emissivity and tint, render type and textures. Cloud-style bricks, tiles
 * and pillars use the inherited cloud model helpers instead, and all RGB lamps share one connected
 * model built once. The lantern, flush, cube and pillar lamps point their blockstates at hand-made
 * model files, picked and rotated by StateDirection, Xl and, for pillars, Axis; the mount files
 * are looked up once and reused across three lamp families.
 */
package tv.melsatra.xycraft.world.data;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraftforge.common.data.ExistingFileHelper;

import tv.melsatra.xycraft.core.content.ContentRegistry;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.data.BlockStateDataGen;
import tv.melsatra.xycraft.core.data.ConnectedModelProvider;
import tv.melsatra.xycraft.core.data.CoreResources;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.blocks.SidedLightSourceBlock;

/**
 * Holds no state of its own; everything it emits goes through the inherited model and blockstate
 * builders.
 */
public class WorldBlockStateDataGen extends BlockStateDataGen {
    /**
     * Passes every argument straight to the base generator.
     */
    public WorldBlockStateDataGen(PackOutput output, ContentRegistry registry, String modId, ExistingFileHelper exFileHelper) {
        super(output, registry, modId, exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        // Runs the base registrations first, so this override adds to the inherited output rather
        // than replacing it; dropping this call would skip whatever the base class emits.
        super.registerStatesAndModels();

        // The four dark and phantom glass blocks reuse the inherited translucent configurator as
        // their builder step, where the coloured families below spell out their settings inline.
        buildConnectedBlock(WorldContent.GlassViewerDark, this::translucent);
        buildConnectedBlock(WorldContent.GlassViewerPhantom, this::translucent);
        buildConnectedBlock(WorldContent.GlassViewerPhantomGlowing, this::translucent);
        buildConnectedBlock(WorldContent.GlassViewerPhantomDark, this::translucent);

        // Each matte colour is repointed to the aluminum_storage model path before
        // buildConnectedBlock runs, so any path the build reads is already the shared one. Tint
        // index 0 on the connected layer leaves colour to tinting, not to separate textures, and
        // end() returns from the custom loader to the model for renderType and the particle
        // texture.
        WorldContent.AureyBlockMatte.values().forEach(e -> {
            e.withModelPath("aluminum_storage");
            this.buildConnectedBlock(e, builder -> builder.setTintIndex(0).end().renderType("cutout").texture("particle", "xycraft_world:block/connected/aluminum_storage_single"));
        });

        // Same setup as the matte family, so glowing and non-glowing matte blocks get identical
        // models.
        WorldContent.AureyBlockMatteGlowing.values().forEach(e -> {
            e.withModelPath("aluminum_storage");
            this.buildConnectedBlock(e, builder -> builder.setTintIndex(0).end().renderType("cutout").texture("particle", "xycraft_world:block/connected/aluminum_storage_single"));
        });

        // The FX families share the aurey_cloud path and add a base layer at emissivity 15 with
        // CloudFX as both its texture and the particle, under a tinted connected layer.
        WorldContent.AureyBlockFx.values().forEach(e -> {
            e.withModelPath("aurey_cloud");
            this.buildConnectedBlock(e, builder -> builder.setBaseEmissivity(15).setBaseTintIndex(0).setTintIndex(0).end().renderType("cutout").texture("particle", CoreResources.CloudFX).texture("base", CoreResources.CloudFX));
        });

        // Mirrors the FX setup exactly for the glowing variants.
        WorldContent.AureyBlockFxGlowing.values().forEach(e -> {
            e.withModelPath("aurey_cloud");
            this.buildConnectedBlock(e, builder -> builder.setBaseEmissivity(15).setBaseTintIndex(0).setTintIndex(0).end().renderType("cutout").texture("particle", CoreResources.CloudFX).texture("base", CoreResources.CloudFX));
        });

        // Plain RGB glass keeps each entry's own model path and renders translucent. Only the base
        // layer is tinted here; no setTintIndex is applied to the connected layer.
        WorldContent.GlassViewerRgb.values().forEach(e -> this.buildConnectedBlock(e, builder
                -> builder.setBaseEmissivity(15).setBaseTintIndex(0).end().renderType("translucent").texture("particle", "xycraft_world:block/connected/glass_viewer_rgb_base").texture("base", "xycraft_world:block/connected/glass_viewer_rgb_base")
        ));
        // Glowing RGB glass borrows the model path of the WHITE plain RGB entry, so every glowing
        // colour resolves to the same textures as the plain RGB glass.
        WorldContent.GlassViewerRgbGlowing.values().forEach(e -> {
            e.withModelPath(WorldContent.GlassViewerRgb.get(DyeColor.WHITE).modelPath());
            this.buildConnectedBlock(e, builder -> builder.setBaseEmissivity(15).setBaseTintIndex(0).end().renderType("translucent").texture("particle", "xycraft_world:block/connected/glass_viewer_rgb_base").texture("base", "xycraft_world:block/connected/glass_viewer_rgb_base"));
        });

        // The trim, immortal and storage families all use an emissive tinted CloudFX base under a
        // cutout connected layer.
        WorldContent.KiviTrim.values().forEach(wrapper -> this.buildConnectedBlock(wrapper, builder
                -> builder.setBaseEmissivity(15).setBaseTintIndex(0).end().renderType("cutout").texture("base", CoreResources.CloudFX).texture("particle", CoreResources.CloudFX))
        );
        WorldContent.AluminumTrim.values().forEach(wrapper -> this.buildConnectedBlock(wrapper, builder
                -> builder.setBaseEmissivity(15).setBaseTintIndex(0).end().renderType("cutout").texture("base", CoreResources.CloudFX).texture("particle", CoreResources.CloudFX))
        );
        WorldContent.ImmortalAluminum.values().forEach(wrapper -> this.buildConnectedBlock(wrapper, builder
                -> builder.setBaseEmissivity(15).setBaseTintIndex(0).end().renderType("cutout").texture("base", CoreResources.CloudFX).texture("particle", CoreResources.CloudFX))
        );
        WorldContent.ImmortalStone.values().forEach(wrapper -> this.buildConnectedBlock(wrapper, builder
                -> builder.setBaseEmissivity(15).setBaseTintIndex(0).end().renderType("cutout").texture("base", CoreResources.CloudFX).texture("particle", CoreResources.CloudFX))
        );
        // Unlike the trim families above, storage also tints the connected layer with index 0, so
        // both layers take tint.
        WorldContent.XychoriumStorage.values().forEach(wrapper -> this.buildConnectedBlock(wrapper, builder
                -> builder.setBaseEmissivity(15).setBaseTintIndex(0).setTintIndex(0).end().renderType("cutout").texture("base", CoreResources.CloudFX).texture("particle", CoreResources.CloudFX))
        );

        // Iterated as a map keyed by colour. Each entry gets a tintable cloud model named from
        // "xycraft_world:" plus e.id().m_135815_(), textured from block/ plus its model path, and
        // simpleBlock gives it a single-variant blockstate.
        WorldContent.InvertedBricksCloud.forEach((color, e) -> {
            var model = cloudModelTintable("xycraft_world:" + e.id().m_135815_(), e)
                    .texture("tex", "xycraft_world:block/" + e.modelPath());
            this.simpleBlock(e.block(), model);
        });

        // Same construction as the inverted bricks, applied to the tile family.
        WorldContent.InvertedTilesCloud.forEach((color, e) -> {
            var model = cloudModelTintable("xycraft_world:" + e.id().m_135815_(), e)
                    .texture("tex", "xycraft_world:block/" + e.modelPath());
            this.simpleBlock(e.block(), model);
        });

        // Only the WHITE entry's model path is used, so a single connected lamp model is built.
        // For a path p, its textures are block/connected/p_single and block/connected/p.
        var lampRgb = WorldContent.LampRgbGlowing.get(DyeColor.WHITE).modelPath();
        // Built directly on block/block with the connected loader, an emissive base at 15 and base
        // tint index 0, not through buildConnectedBlock, so it exists once and is not tied to one
        // block entry.
        var lampConnected = this.models().withExistingParent(lampRgb, "block/block")
                .texture("texture_single", "xycraft_world:block/connected/" + lampRgb + "_single")
                .texture("texture_connected", "xycraft_world:block/connected/" + lampRgb)
                .texture("base", CoreResources.CloudFX).texture("particle", CoreResources.CloudFX)
                .renderType("cutout")
                .customLoader(ConnectedModelProvider::new).setBaseEmissivity(15).setBaseTintIndex(0).end();
        // Every colour of both glowing and inverted lamps points at that one model, so colours do
        // not differ by model file.
        WorldContent.LampRgbGlowing.values().forEach(e -> this.simpleBlock(e.block(), lampConnected));
        WorldContent.LampRgbGlowingInverted.values().forEach(e -> this.simpleBlock(e.block(), lampConnected));


        // Each pillar gets two models from the same end and side textures: one named with a
        // _horizontal suffix and one with the plain name. Both use minecraft:block/block as
        // parent.
        WorldContent.AluminumPillar.forEach((color, e) -> {
            var horizontalModel = cloudModelPillar("xycraft_world:" + e.id().m_135815_() + "_horizontal", "minecraft:block/block", e)
                    .texture("end", "xycraft_world:block/aluminum_pillar_top")
                    .texture("side", "xycraft_world:block/aluminum_pillar");
            var verticalModel = cloudModelPillar("xycraft_world:" + e.id().m_135815_(), "minecraft:block/block", e)
                    .texture("end", "xycraft_world:block/aluminum_pillar_top")
                    .texture("side", "xycraft_world:block/aluminum_pillar");

            // buildCloudPillar takes the vertical model first and the horizontal one second.
            this.buildCloudPillar(e, verticalModel, horizontalModel);
        });

        // Same two-model construction as the aluminum pillars, using the kivi textures.
        WorldContent.KiviPillar.forEach((color, e) -> {
            var horizontalModel = cloudModelPillar("xycraft_world:" + e.id().m_135815_() + "_horizontal", "minecraft:block/block", e)
                    .texture("end", "xycraft_world:block/kivi_pillar_top")
                    .texture("side", "xycraft_world:block/kivi_pillar");
            var verticalModel = cloudModelPillar("xycraft_world:" + e.id().m_135815_(), "minecraft:block/block", e)
                    .texture("end", "xycraft_world:block/kivi_pillar_top")
                    .texture("side", "xycraft_world:block/kivi_pillar");

            this.buildCloudPillar(e, verticalModel, horizontalModel);
        });

        // getExistingFile refers to hand-written models checked through the existing file helper,
        // so generation fails if any of these four files is absent. mount and mountXl are reused
        // by the lantern, cube and pillar lamps.
        var mount = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_mount/mount"));
        var mountXl = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_mount/mount_xl"));
        var lantern = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_lantern/lantern"));
        var hanging = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_lantern/lantern_hanging"));
        // Lantern multipart: DOWN shows the standing lantern. UP shows the hanging lantern plus a
        // mount flipped 180° on X, with Xl choosing the normal or XL mount. Parts are defined only
        // for DOWN and UP.
        WorldContent.LampLantern.forEach((color, content) -> this.getMultipartBuilder(content.block())
                .part().modelFile(lantern).addModel().condition(CoreStateProperties.StateDirection, Direction.DOWN).end()
                .part().modelFile(hanging).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).end()
                .part().modelFile(mount).rotationX(180).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(180).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
        );

        // The flush lamp uses a variant builder, so each state maps to exactly one model instead
        // of stacked parts.
        var flush = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_flush/lamp_flush"));
        var flushXl = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_flush/lamp_flush_xl"));
        // Twelve entries, six directions by two Xl values, with Xl choosing flush or flushXl. DOWN
        // is unrotated and UP is flipped with X 180. The sides use X 90 plus a Y turn: NORTH 180,
        // SOUTH 0, WEST 90, EAST 270.
        WorldContent.LampFlush.forEach((color, content) -> this.getVariantBuilder(content.block())
                .partialState().with(CoreStateProperties.StateDirection, Direction.DOWN).with(SidedLightSourceBlock.StateProperties.Xl, false).modelForState().modelFile(flush).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.DOWN).with(SidedLightSourceBlock.StateProperties.Xl, true).modelForState().modelFile(flushXl).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.UP).with(SidedLightSourceBlock.StateProperties.Xl, false).modelForState().modelFile(flush).rotationX(180).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.UP).with(SidedLightSourceBlock.StateProperties.Xl, true).modelForState().modelFile(flushXl).rotationX(180).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.NORTH).with(SidedLightSourceBlock.StateProperties.Xl, false).modelForState().modelFile(flush).rotationX(90).rotationY(180).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.NORTH).with(SidedLightSourceBlock.StateProperties.Xl, true).modelForState().modelFile(flushXl).rotationX(90).rotationY(180).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.SOUTH).with(SidedLightSourceBlock.StateProperties.Xl, false).modelForState().modelFile(flush).rotationX(90).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.SOUTH).with(SidedLightSourceBlock.StateProperties.Xl, true).modelForState().modelFile(flushXl).rotationX(90).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.WEST).with(SidedLightSourceBlock.StateProperties.Xl, false).modelForState().modelFile(flush).rotationX(90).rotationY(90).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.WEST).with(SidedLightSourceBlock.StateProperties.Xl, true).modelForState().modelFile(flushXl).rotationX(90).rotationY(90).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.EAST).with(SidedLightSourceBlock.StateProperties.Xl, false).modelForState().modelFile(flush).rotationX(90).rotationY(270).addModel()
                .partialState().with(CoreStateProperties.StateDirection, Direction.EAST).with(SidedLightSourceBlock.StateProperties.Xl, true).modelForState().modelFile(flushXl).rotationX(90).rotationY(270).addModel()
        );

        // The cube model file is fetched once and shared by every LampCube colour.
        var lampCube = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_cube/lamp_cube"));
        // The first part has no condition, so the cube always renders. One mount part is added on
        // top, chosen by StateDirection and Xl, using the same rotation table as the flush lamp.
        WorldContent.LampCube.values().forEach(content -> this.getMultipartBuilder(content.block())
                .part().modelFile(lampCube).addModel().end()
                .part().modelFile(mount).addModel().condition(CoreStateProperties.StateDirection, Direction.DOWN).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).addModel().condition(CoreStateProperties.StateDirection, Direction.DOWN).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(180).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(180).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).rotationY(180).addModel().condition(CoreStateProperties.StateDirection, Direction.NORTH).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).rotationY(180).addModel().condition(CoreStateProperties.StateDirection, Direction.NORTH).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).addModel().condition(CoreStateProperties.StateDirection, Direction.SOUTH).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).addModel().condition(CoreStateProperties.StateDirection, Direction.SOUTH).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).rotationY(90).addModel().condition(CoreStateProperties.StateDirection, Direction.WEST).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).rotationY(90).addModel().condition(CoreStateProperties.StateDirection, Direction.WEST).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).rotationY(270).addModel().condition(CoreStateProperties.StateDirection, Direction.EAST).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).rotationY(270).addModel().condition(CoreStateProperties.StateDirection, Direction.EAST).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
        );

        // The pillar model is one vertical file, rotated per axis rather than stored once per
        // axis.
        var lampPillar = this.models().getExistingFile(new ResourceLocation("xycraft_world", "block/lamp_pillar/lamp_pillar"));
        // Axis and StateDirection are matched independently, so each state shows one pillar part
        // and one mount part. Y is unrotated, X uses X 90 plus Y 90, and Z uses X 90 only. For
        // example, Axis X, WEST and Xl true combines the pillar at X 90, Y 90 with mountXl at X
        // 90, Y 90. The mount parts repeat the cube lamp's table.
        WorldContent.LampPillar.values().forEach(content -> this.getMultipartBuilder(content.block())
                .part().modelFile(lampPillar).addModel().condition(CoreStateProperties.Axis, Direction.Axis.Y).end()
                .part().modelFile(lampPillar).rotationX(90).rotationY(90).addModel().condition(CoreStateProperties.Axis, Direction.Axis.X).end()
                .part().modelFile(lampPillar).rotationX(90).addModel().condition(CoreStateProperties.Axis, Direction.Axis.Z).end()
                .part().modelFile(mount).addModel().condition(CoreStateProperties.StateDirection, Direction.DOWN).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).addModel().condition(CoreStateProperties.StateDirection, Direction.DOWN).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(180).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(180).addModel().condition(CoreStateProperties.StateDirection, Direction.UP).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).rotationY(180).addModel().condition(CoreStateProperties.StateDirection, Direction.NORTH).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).rotationY(180).addModel().condition(CoreStateProperties.StateDirection, Direction.NORTH).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).addModel().condition(CoreStateProperties.StateDirection, Direction.SOUTH).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).addModel().condition(CoreStateProperties.StateDirection, Direction.SOUTH).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).rotationY(90).addModel().condition(CoreStateProperties.StateDirection, Direction.WEST).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).rotationY(90).addModel().condition(CoreStateProperties.StateDirection, Direction.WEST).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
                .part().modelFile(mount).rotationX(90).rotationY(270).addModel().condition(CoreStateProperties.StateDirection, Direction.EAST).condition(SidedLightSourceBlock.StateProperties.Xl, false).end()
                .part().modelFile(mountXl).rotationX(90).rotationY(270).addModel().condition(CoreStateProperties.StateDirection, Direction.EAST).condition(SidedLightSourceBlock.StateProperties.Xl, true).end()
        );
    }
}
