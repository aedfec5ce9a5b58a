/*
 * Generates the block models, block-state definitions and item models for the world module's
 * coloured and lamp blocks during data generation. registerModels first runs the base provider's
 * registrations, then walks each colour family in turn: it extends one of the shared templates,
 * tints a chosen element with that block's colour, and pairs the model with a texture mapping. It
 * then hands both to base-class helpers that write the model and state, and writes an item model
 * that points back at "block/<path>", usually tinted with the block's colour. The lamp families
 * instead get hand-built multipart states that pick premade models by the block's StateDirection,
 * Axis and Xl properties, using the small condition helpers at the end. All output goes through
 * the modelOutput, blockStateOutput and itemModelOutput sinks of BlockModelGenerators.
 */
package tv.melsatra.xycraft.world.datagen;

import java.util.stream.Stream;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.ConditionBuilder;
import net.minecraft.client.data.models.blockstates.MultiPartGenerator;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplate;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.datagen.CoreMaterials;
import tv.melsatra.xycraft.core.datagen.providers.BaseModelProvider;
import tv.melsatra.xycraft.world.XyWorld;
import tv.melsatra.xycraft.world.content.blocks.lamps.SidedLightSourceBlock;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * Model provider for the world module; it supplies three templates and the per-family model and
 * state recipes.
 */
public class WorldModelProvider extends BaseModelProvider {
    /**
     * Hands the base provider the "xycraft_world" namespace and the world content map it works
     * from.
     */
    public WorldModelProvider(PackOutput output) {
        super(output, "xycraft_world", WorldContent.Map);
    }

    /**
     * Custom texture slot that models built from CompositeConnected must bind, because that
     * template marks it required.
     */
    private static final TextureSlot Emissive = TextureSlot.create("emissive");
    /**
     * One full-block cube, 0 to 16 on every axis, textured from ALL. Its only cube is element
     * index 0, which the matte loop in registerModels tints per colour.
     */
    public static final ExtendedModelTemplate Default = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(TextureSlot.ALL)
            .element(texturedElement -> texturedElement
                    .cube(TextureSlot.ALL)
                    .from(0, 0, 0).to(16, 16, 16)
            )
            .build();
    /**
     * Two overlapping full cubes. Index 0 is drawn from Emissive at light emission 15 with ambient
     * occlusion and shading off, so it renders at full brightness. Index 1 is the ordinary
     * ALL-textured cube.
     */
    public static final ExtendedModelTemplate CompositeConnected = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(Emissive)
            .requiredTextureSlot(TextureSlot.ALL)
            .element(cloudElement -> cloudElement
                    .lightEmission(15)
                    .cube(Emissive)
                    .ambientOcclusion(false)
                    .shade(false)
                    .from(0, 0, 0).to(16, 16, 16))
            .element(texturedElement -> texturedElement
                    .cube(TextureSlot.ALL)
                    .from(0, 0, 0).to(16, 16, 16)
            )
            .build();
    /**
     * A single full cube from TEXTURE that glows at level 15, unshaded and without ambient
     * occlusion. The anti loops override element 0 per dye colour, and the Flat variants switch
     * the glow off and turn lighting back on.
     */
    public static final ExtendedModelTemplate AureyAnti = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(TextureSlot.TEXTURE)
            .element(cloudElement -> cloudElement
                    .lightEmission(15)
                    .cube(TextureSlot.TEXTURE)
                    .ambientOcclusion(false)
                    .shade(false)
                    .from(0, 0, 0).to(16, 16, 16))
            .build();

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // Base registrations run first, and the families below are added on top of them.
        super.registerModels(blockModels, itemModels);

        // Both matte enum maps are flattened into one stream so the glowing and plain variants
        // share one recipe. A Stream can be consumed only once, so it is used by a single forEach.
        Stream<BlockContent> aureyMatte = Stream.of(WorldContent.Block.AureyBlockMatte, WorldContent.Block.AureyBlockMatteGlowing).flatMap(enumMap -> enumMap.values().stream());
        aureyMatte.forEach(blockContent -> {
            // Each colour gets its own copy of Default with its single cube, index 0, tinted by
            // the block's colour.
            var model = Default.extend()
                    .element(0, e -> e.color(blockContent.getColor()))
                    .build();

            // Unlike the families below, no explicit texture mapping is passed, so texturing is
            // left to the base helper's default for this block.
            buildConnectedBlockModel(blockModels, blockContent, model);

            // The item reuses the block model by its "block/<path>" location under modId and
            // applies the block colour as a constant tint on top of it.
            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(
                    Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                    ItemModelUtils.constantTint(blockContent.getColor())
            ));
        });

        Stream<BlockContent> aureyFx = Stream.of(WorldContent.Block.AureyBlockFx, WorldContent.Block.AureyBlockFxGlowing).flatMap(enumMap -> enumMap.values().stream());
        aureyFx.forEach(blockContent -> {
            // Adds BaseTextureSlot as a required slot and appends two cubes to ConnectedTemplate.
            // The first is a glowing base layer tinted with the block colour; the second is a cube
            // from TEXTURE with the same tint.
            var model = ConnectedTemplate.extend()
                    .requiredTextureSlot(BaseTextureSlot)
                    .element(e -> e
                            .cube(BaseTextureSlot)
                            .color(blockContent.getColor()).lightEmission(15))
                    .element(e -> e.cube(TextureSlot.TEXTURE).color(blockContent.getColor()))
                    .build();

            // The block's own texture id feeds the TEXTURE slot, so only the top layer differs
            // between colours.
            var textureId = blockContent.textureId();
            var texture = new Material(textureId);
            // The base layer is bound to the shared CloudFX material, so every Fx colour shows the
            // same cloud layer underneath its own texture.
            var aureyFxTextureMapping = new TextureMapping()
                    .put(TextureSlot.TEXTURE, texture)
                    .put(BaseTextureSlot, CoreMaterials.CloudFX);

            // The callback gives the helper's builder the block's texture in addition to the
            // mapping.
            buildConnectedBlockModel(blockModels, blockContent, model, aureyFxTextureMapping, b -> b.addTexture(texture));

            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(
                    Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                    ItemModelUtils.constantTint(blockContent.getColor())
            ));
        });

        // One mapping is shared by all four anti families. It binds TEXTURE to the "white" texture
        // in the neoforge namespace, so the visible colour comes entirely from the element tint.
        TextureMapping antiTexture = new TextureMapping();
        antiTexture.put(TextureSlot.TEXTURE, new Material(Identifier.fromNamespaceAndPath("neoforge", "white")));
        // The colour comes from the map key dyeColors rather than the content. create writes the
        // model straight to modelOutput and returns its location, which setupBlockModel then wires
        // into the block state.
        WorldContent.Block.AureyBlockAnti.forEach((dyeColors, content) -> {
            var model = AureyAnti.extend()
                    .element(0, e -> e.color(dyeColors.getColor()))
                    .build()
                    .create(content.block(), antiTexture, blockModels.modelOutput);

            setupBlockModel(blockModels, content, model);

            // The item is plain and untinted, since the colour is already baked into the block
            // model's element. The namespace comes from the content id rather than modId.
            blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(content.id().getNamespace(), "block/" + content.id().getPath())));
        });
        // The glowing anti variant uses the same recipe as the plain one; only the source map
        // differs.
        WorldContent.Block.AureyBlockAntiGlowing.forEach((dyeColors, content) -> {
            var model = AureyAnti.extend()
                    .element(0, e -> e.color(dyeColors.getColor()))
                    .build()
                    .create(content.block(), antiTexture, blockModels.modelOutput);

            setupBlockModel(blockModels, content, model);

            blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(content.id().getNamespace(), "block/" + content.id().getPath())));
        });

        // Flat variants reset element 0 to emission 0 and re-enable ambient occlusion and shading,
        // so the cube is lit like an ordinary block but keeps the dye tint.
        WorldContent.Block.AureyBlockAntiFlat.forEach((dyeColors, content) -> {
            var model = AureyAnti.extend()
                    .element(0, e -> e.lightEmission(0).color(dyeColors.getColor()).ambientOcclusion(true).shade(true))
                    .build()
                    .create(content.block(), antiTexture, blockModels.modelOutput);

            setupBlockModel(blockModels, content, model);

            blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(content.id().getNamespace(), "block/" + content.id().getPath())));
        });
        // Same flat recipe, applied to the glowing flat map.
        WorldContent.Block.AureyBlockAntiFlatGlowing.forEach((dyeColors, content) -> {
            var model = AureyAnti.extend()
                    .element(0, e -> e.lightEmission(0).color(dyeColors.getColor()).ambientOcclusion(true).shade(true))
                    .build()
                    .create(content.block(), antiTexture, blockModels.modelOutput);

            setupBlockModel(blockModels, content, model);

            blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(content.id().getNamespace(), "block/" + content.id().getPath())));
        });

        Stream<BlockContent> rgbGlass = Stream.of(WorldContent.Block.GlassViewerRgb, WorldContent.Block.GlassViewerRgbGlowing).flatMap(enumMap -> enumMap.values().stream());
        rgbGlass.forEach(blockContent -> {
            // The base cube is tinted, glows at 15 and is unshaded. The top cube from TEXTURE has
            // no colour, so the glass texture keeps its own colours over the tinted frost.
            var model = ConnectedTemplate.extend()
                    .requiredTextureSlot(BaseTextureSlot)
                    .element(e -> e
                            .cube(BaseTextureSlot)
                            .color(blockContent.getColor()).lightEmission(15).shade(false))
                    .element(e -> e.cube(TextureSlot.TEXTURE))
                    .build();

            var texture = new Material(blockContent.textureId());
            // The frost texture is the block's texture id with "_frost" appended. For a texture
            // path p, the frost layer is read from p_frost, so that texture has to exist beside
            // the main one.
            var frost = new Material(blockContent.textureId().withSuffix("_frost"));
            // Frost also serves as the particle texture, so break particles match the tinted base
            // layer, not the glass overlay.
            var mapping = new TextureMapping()
                    .put(TextureSlot.TEXTURE, texture)
                    .put(BaseTextureSlot, frost)
                    .put(TextureSlot.PARTICLE, frost);

            // Both the glass texture and the frost texture are passed to the helper's builder.
            buildConnectedBlockModel(blockModels, blockContent, model, mapping, b -> b.addTexture(texture).addTexture(frost));

            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(
                    Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                    ItemModelUtils.constantTint(blockContent.getColor())
            ));
        });

        WorldContent.Block.XychoriumStorage.values().forEach(blockContent -> {
            // The base layer comes from the base provider's prepEmissiveLayer with the block
            // colour. The top cube from TEXTURE is tinted with the same colour.
            var model = ConnectedTemplate.extend()
                    .requiredTextureSlot(BaseTextureSlot)
                    .element(e -> prepEmissiveLayer(e, blockContent.getColor()))
                    .element(e -> e.cube(TextureSlot.TEXTURE).color(blockContent.getColor()))
                    .build();

            var texture = new Material(blockContent.textureId());
            // CloudFX fills both the base slot and the particle slot, while TEXTURE carries the
            // per-block storage texture.
            var mapping = new TextureMapping()
                    .put(TextureSlot.TEXTURE, texture)
                    .put(BaseTextureSlot, CoreMaterials.CloudFX)
                    .put(TextureSlot.PARTICLE, CoreMaterials.CloudFX);

            buildConnectedBlockModel(blockModels, blockContent, model, mapping, b -> b.addTexture(texture));

            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(
                    Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                    ItemModelUtils.constantTint(blockContent.getColor())
            ));
        });

        // The cloud helper builds the model, and the callback tints elements 0 and 1 with the map
        // key's colour. The item tint, by contrast, uses blockContent.getColor(), so the two
        // colour sources are separate.
        WorldContent.Block.InvertedBricksCloud.forEach((customColors, blockContent) -> {
            var model = buildCloudBlockModel(blockModels, blockContent,
                    b -> {
                        b.element(0, e -> e.color(customColors.getColor()));
                        b.element(1, e -> e.color(customColors.getColor()));
                    }
            );
            setupBlockModel(blockModels, blockContent, model);

            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(
                    Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                    ItemModelUtils.constantTint(blockContent.getColor())
            ));
        });

        // Same two-element recipe as the bricks family, applied to the tiles map.
        WorldContent.Block.InvertedTilesCloud.forEach((customColors, blockContent) -> {
            var model = buildCloudBlockModel(blockModels, blockContent,
                    b -> {
                        b.element(0, e -> e.color(customColors.getColor()));
                        b.element(1, e -> e.color(customColors.getColor()));
                    }
            );
            setupBlockModel(blockModels, blockContent, model);

            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(
                    Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                    ItemModelUtils.constantTint(blockContent.getColor())
            ));
        });

        // Both RGB lamp families use the base helper that builds model and state together. The
        // glowing map passes one more true argument than the inverted map.
        WorldContent.Block.LampRgbGlowing.values().forEach(blockContent -> cloudConnectedTextureModelAndState(blockModels, blockContent, true, true));
        WorldContent.Block.LampRgbGlowingInverted.values().forEach(blockContent -> cloudConnectedTextureModelAndState(blockModels, blockContent, true));

        // The lamp families come last; each builds its multipart state by hand instead of through
        // a template.
        lampLantern(blockModels);
        lampPillar(blockModels);
        lampCube(blockModels);
        lampFlush(blockModels);
    }

    /**
     * Writes a multipart state for each lantern colour. A DOWN-facing lantern draws the standing
     * model. An UP-facing lantern draws the hanging model plus a mount flipped by X 180, with the
     * Xl property choosing the plain or XL mount.
     */
    private void lampLantern(BlockModelGenerators blockModels) {
        // The same location as the standing lantern variant, used only for the item model.
        var id = XyWorld.id("block/lamp_lantern/lantern");
        MultiVariant lantern = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_lantern/lantern"));
        MultiVariant lanternHanging = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_lantern/lantern_hanging"));
        MultiVariant mount = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_mount/mount"));
        MultiVariant mountXL = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_mount/mount_xl"));

        WorldContent.Block.LampLantern.values().forEach(blockContent -> {
            // In a multipart state every part whose condition matches is drawn. For UP, the
            // hanging lantern always applies, and exactly one of the two mount parts matches,
            // depending on Xl.
            var model = MultiPartGenerator.multiPart(blockContent.block())
                    .with(direction(Direction.DOWN), lantern)
                    .with(direction(Direction.UP), lanternHanging)
                    .with(direction(Direction.UP).term(SidedLightSourceBlock.StateProperties.Xl, false), mount.with(BlockModelGenerators.X_ROT_180))
                    .with(direction(Direction.UP).term(SidedLightSourceBlock.StateProperties.Xl, true), mountXL.with(BlockModelGenerators.X_ROT_180));

            blockModels.blockStateOutput.accept(model);
            // The item shows the standing lantern model tinted with the block colour.
            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(id, ItemModelUtils.constantTint(blockContent.getColor())));
        });
    }

    /**
     * The pillar body follows the Axis property: upright for Y, tipped X 90 for Z, and tipped X 90
     * then turned Y 90 for X. A mount is chosen separately from StateDirection and Xl, with 6
     * directions times 2 sizes giving 12 mount parts.
     */
    private void lampPillar(BlockModelGenerators blockModels) {
        var id = XyWorld.id("block/lamp_pillar/lamp_pillar");
        MultiVariant cube = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_pillar/lamp_pillar"));
        MultiVariant mount = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_mount/mount"));
        MultiVariant mountXL = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_mount/mount_xl"));

        WorldContent.Block.LampPillar.values().forEach(blockContent -> {
            var model = MultiPartGenerator.multiPart(blockContent.block())
                    .with(axis(Direction.Axis.Y), cube)
                    .with(axis(Direction.Axis.Z), cube.with(BlockModelGenerators.X_ROT_90))
                    .with(axis(Direction.Axis.X), cube.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90))
                    .with(lampCondition(Direction.DOWN, false), mount)
                    .with(lampCondition(Direction.DOWN, true), mountXL)
                    .with(lampCondition(Direction.UP, false), mount.with(BlockModelGenerators.X_ROT_180).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.UP, true), mountXL.with(BlockModelGenerators.X_ROT_180).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.SOUTH, false), mount.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.SOUTH, true), mountXL.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.NORTH, false), mount.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.NORTH, true), mountXL.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.EAST, false), mount.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.EAST, true), mountXL.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.WEST, false), mount.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.WEST, true), mountXL.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK));

            blockModels.blockStateOutput.accept(model);
            // Two tint layers: index 0 gets constant -1, which as ARGB is opaque white and leaves
            // that layer unchanged, and index 1 gets the block colour.
            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(id, ItemModelUtils.constantTint(-1), ItemModelUtils.constantTint(blockContent.getColor())));
        });
    }

    /**
     * The lamp cube is always drawn, since its part has no condition. The mount beneath it follows
     * the same direction and Xl table as the pillar.
     */
    private void lampCube(BlockModelGenerators blockModels) {
        // Despite its name, this points at the lamp cube model and is used only for the item.
        var flushID = XyWorld.id("block/lamp_cube/lamp_cube");
        MultiVariant cube = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_cube/lamp_cube"));
        MultiVariant mount = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_mount/mount"));
        MultiVariant mountXL = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_mount/mount_xl"));

        WorldContent.Block.LampCube.values().forEach(blockContent -> {
            var model = MultiPartGenerator.multiPart(blockContent.block())
                    .with(cube)

                    .with(lampCondition(Direction.DOWN, false), mount)
                    .with(lampCondition(Direction.DOWN, true), mountXL)
                    .with(lampCondition(Direction.UP, false), mount.with(BlockModelGenerators.X_ROT_180).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.UP, true), mountXL.with(BlockModelGenerators.X_ROT_180).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.SOUTH, false), mount.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.SOUTH, true), mountXL.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.NORTH, false), mount.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.NORTH, true), mountXL.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.EAST, false), mount.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.EAST, true), mountXL.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.WEST, false), mount.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.WEST, true), mountXL.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK));

            blockModels.blockStateOutput.accept(model);
            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(flushID, ItemModelUtils.constantTint(blockContent.getColor())));
        });
    }

    /**
     * The flush lamp has no separate mount. The flush model itself is rotated per StateDirection
     * with the same rotation table as the mounts, and Xl swaps in the XL model.
     */
    private void lampFlush(BlockModelGenerators blockModels) {
        var flushID = XyWorld.id("block/lamp_flush/lamp_flush");
        MultiVariant flush = BlockModelGenerators.plainVariant(flushID);
        MultiVariant flushXL = BlockModelGenerators.plainVariant(XyWorld.id("block/lamp_flush/lamp_flush_xl"));

        WorldContent.Block.LampFlush.values().forEach(blockContent -> {
            var model = MultiPartGenerator.multiPart(blockContent.block())
                    .with(lampCondition(Direction.DOWN, false), flush)
                    .with(lampCondition(Direction.DOWN, true), flushXL)
                    .with(lampCondition(Direction.UP, false), flush.with(BlockModelGenerators.X_ROT_180).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.UP, true), flushXL.with(BlockModelGenerators.X_ROT_180).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.SOUTH, false), flush.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.SOUTH, true), flushXL.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.NORTH, false), flush.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.NORTH, true), flushXL.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.EAST, false), flush.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.EAST, true), flushXL.with(BlockModelGenerators.X_ROT_270).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.WEST, false), flush.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK))
                    .with(lampCondition(Direction.WEST, true), flushXL.with(BlockModelGenerators.X_ROT_90).with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK));

            blockModels.blockStateOutput.accept(model);
            // The item always shows the standard-size flush model, tinted with the block colour.
            blockModels.itemModelOutput.accept(blockContent.item(), ItemModelUtils.tintedModel(flushID, ItemModelUtils.constantTint(blockContent.getColor())));
        });
    }

    /**
     * Condition matching only the Axis property, used to orient the pillar body.
     */
    private ConditionBuilder axis(Direction.Axis axis) {
        return new ConditionBuilder().term(CoreStateProperties.Axis, axis);
    }

    /**
     * Condition matching only StateDirection, used by the lantern parts.
     */
    private ConditionBuilder direction(Direction direction) {
        return new ConditionBuilder().term(CoreStateProperties.StateDirection, direction);
    }


    /**
     * Condition that matches only when both StateDirection equals the given direction and Xl
     * equals value. The parameter is named down, but any direction is accepted.
     */
    private ConditionBuilder lampCondition(Direction down, boolean value) {
        return new ConditionBuilder()
                .term(CoreStateProperties.StateDirection, down)
                .term(SidedLightSourceBlock.StateProperties.Xl, value);
    }

    /**
     * Builds the same two-term condition as lampCondition, from a static context.
     */
    private static ConditionBuilder test(Direction direction, boolean xl) {
        return new ConditionBuilder()
                .term(CoreStateProperties.StateDirection, direction)
                .term(SidedLightSourceBlock.StateProperties.Xl, xl);
    }

    private void registerItemModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {

    }
}
