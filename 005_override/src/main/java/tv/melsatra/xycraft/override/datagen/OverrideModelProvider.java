/*
 * Generates block states and block and item models for the module, running the inherited
 * registration first and then adding the variants filled with water or lava. These variants build
 * on the inherited OrientableCloudTemplate, whose element 0 is a cloud layer textured through
 * CloudTextureSlot with still water or still lava. Pillars pick their rotation from the Axis
 * property, while sided blocks go through setupBlockModel. Water layers use tint index 1, which
 * the item models fill from WaterItemTintSource while index 0 stays untinted. The cloud pillars
 * and the per colour cloud sided blocks with no fluid use inherited helpers with the same texture
 * sets.
 */
package tv.melsatra.xycraft.override.datagen;

import com.mojang.math.Quadrant;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.client.render.tints.item.WaterItemTintSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.datagen.providers.BaseModelProvider;
import tv.melsatra.xycraft.override.XyOverride;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

public class OverrideModelProvider extends BaseModelProvider {
    public OverrideModelProvider(PackOutput output) {
        super(output, "xycraft_override", OverrideContent.Map);
    }

    /**
     * Wraps each texture identifier in a Material and defers to the Material overload; the lava
     * pillar and buildSided overloads follow the same pattern.
     */
    private void setupWaterPillar(BlockModelGenerators blockModels, BlockContent content, Identifier endTexture, Identifier sideTexture, Identifier particleTexture) {
        setupWaterPillar(blockModels, content, new Material(endTexture), new Material(sideTexture), new Material(particleTexture));
    }

    /**
     * Builds a water-filled pillar from the block's end and side textures plus a separate particle
     * texture, with the cloud slot set to opaque still water.
     */
    private void setupWaterPillar(BlockModelGenerators blockModels, BlockContent content, Material endTexture, Material sideTexture, Material particleTexture) {
        var textureMapping = new TextureMapping();
        textureMapping.put(TextureSlot.END, endTexture);
        textureMapping.put(TextureSlot.SIDE, sideTexture);
        textureMapping.put(TextureSlot.PARTICLE, particleTexture);
        // Same file as WaterTexture; the cloud layer samples it and takes its colour from tint
        // index 1.
        textureMapping.put(CloudTextureSlot, new Material(XyCraft.id("block/fluids/water_still_opaque")));

        // Element 0 becomes the water layer: it gives off no light, is shaded and ambient occluded
        // like a normal block face, and gives every face tintindex 1 so the water colour tint
        // reaches it.
        var oriented = OrientableCloudTemplate.extend()
                .element(0, cloudLayer -> cloudLayer.lightEmission(0).shade(true).ambientOcclusion(true).allFaces((direction, faceBuilder) -> faceBuilder.tintindex(1)))
                .build()
                .create(content.block(), textureMapping, blockModels.modelOutput);

        var orientedVariant = BlockModelGenerators.plainVariant(oriented);
        // The pillar's end faces follow its axis. Y is the unrotated model, Z rotates it 90
        // degrees about X, and X adds a further 90 degree Y rotation, which turns the ends to face
        // east and west.
        var directionPropertyDispatch = PropertyDispatch
                .initial(CoreStateProperties.Axis)
                .select(Direction.Axis.Y, orientedVariant)
                .select(Direction.Axis.Z, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                .select(Direction.Axis.X, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));

        // Registers one variant for each of the three Axis values of the block.
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(content.block()).with(directionPropertyDispatch));
        // The item reuses the block model at <namespace>:block/<path>. Tint index 0 gets constant
        // -1, opaque white and so no visible tint, and index 1 gets the water tint, matching the
        // tintindex on the cloud layer.
        blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.tintedModel(Identifier.fromNamespaceAndPath(content.id().getNamespace(), "block/" + content.id().getPath()), ItemModelUtils.constantTint(-1), WaterItemTintSource.Instance));
    }

    /**
     * Identifier overload; wraps the three textures as Materials.
     */
    private void setupLavaPillar(BlockModelGenerators blockModels, BlockContent content, Identifier endTexture, Identifier sideTexture, Identifier particleTexture) {
        setupLavaPillar(blockModels, content, new Material(endTexture), new Material(sideTexture), new Material(particleTexture));
    }

    /**
     * The lava pillar differs from the water one in the cloud layer, which uses vanilla still lava
     * and has light emission 15, the maximum, so it renders fully bright even in darkness. No tint
     * index, shading or ambient occlusion is set on the layer here.
     */
    private void setupLavaPillar(BlockModelGenerators blockModels, BlockContent content, Material endTexture, Material sideTexture, Material particleTexture) {
        var textureMapping = new TextureMapping();
        textureMapping.put(TextureSlot.END, endTexture);
        textureMapping.put(TextureSlot.SIDE, sideTexture);
        textureMapping.put(TextureSlot.PARTICLE, particleTexture);
        textureMapping.put(CloudTextureSlot, new Material(Identifier.withDefaultNamespace("block/lava_still")));

        var oriented = OrientableCloudTemplate.extend()
                .element(0, cloudLayer -> cloudLayer.lightEmission(15))
                .build()
                .create(content.block(), textureMapping, blockModels.modelOutput);

        // The rotations for each axis match the water pillar exactly.
        var orientedVariant = BlockModelGenerators.plainVariant(oriented);
        var directionPropertyDispatch = PropertyDispatch
                .initial(CoreStateProperties.Axis)
                .select(Direction.Axis.Y, orientedVariant)
                .select(Direction.Axis.Z, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                .select(Direction.Axis.X, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));

        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(content.block()).with(directionPropertyDispatch));
        blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.tintedModel(Identifier.fromNamespaceAndPath(content.id().getNamespace(), "block/" + content.id().getPath()), ItemModelUtils.constantTint(-1), WaterItemTintSource.Instance));
    }

    /**
     * Shared cloud textures for buildSided; they name the same files that the pillar methods build
     * inline.
     */
    public static final Material WaterTexture = new Material(XyCraft.id("block/fluids/water_still_opaque"));
    public static final Material LavaTexture = new Material(Identifier.withDefaultNamespace("block/lava_still"));

    /**
     * The inherited registration runs first. The calls after it add the watered and magma
     * variants, which reuse the normal purpur, chiseled wood, sandstone and tuff textures and
     * differ only in the cloud fluid.
     */
    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        super.registerModels(blockModels, itemModels);

        setupWaterPillar(blockModels, OverrideContent.Block.WateredPurpurPillar, XyOverride.id("block/purpur_pillar_top"), XyOverride.id("block/purpur_pillar"), Identifier.withDefaultNamespace("block/purpur_pillar"));
        setupWaterPillar(blockModels, OverrideContent.Block.WateredChiseledWoodPillar, XyOverride.id("block/chiseled_wood_pillar_top"), XyOverride.id("block/chiseled_wood_pillar_side"), Identifier.withDefaultNamespace("block/chiseled_bookshelf_top"));
        // The last argument picks water (true) or lava (false) for both the cloud layer and the
        // item model.
        buildSided(blockModels, OverrideContent.Block.WateredChiseledSandstone, Identifier.withDefaultNamespace("block/sandstone_top"), XyOverride.id("block/chiseled_sandstone"), true);
        buildSided(blockModels, OverrideContent.Block.WateredChiseledRedSandstone, Identifier.withDefaultNamespace("block/red_sandstone_top"), XyOverride.id("block/chiseled_red_sandstone"), true);
        buildSided(blockModels, OverrideContent.Block.WateredChiseledTuff, Identifier.withDefaultNamespace("block/chiseled_tuff_top"), XyOverride.id("block/chiseled_tuff"), true);
        buildSided(blockModels, OverrideContent.Block.WateredChiseledTuffBricks, Identifier.withDefaultNamespace("block/chiseled_tuff_bricks_top"), XyOverride.id("block/chiseled_tuff_bricks"), true);

        setupLavaPillar(blockModels, OverrideContent.Block.MagmaPurpurPillar, XyOverride.id("block/purpur_pillar_top"), XyOverride.id("block/purpur_pillar"), Identifier.withDefaultNamespace("block/purpur_pillar"));
        setupLavaPillar(blockModels, OverrideContent.Block.MagmaChiseledWoodPillar, XyOverride.id("block/chiseled_wood_pillar_top"), XyOverride.id("block/chiseled_wood_pillar_side"), Identifier.withDefaultNamespace("block/chiseled_bookshelf_top"));
        buildSided(blockModels, OverrideContent.Block.MagmaChiseledSandstone, Identifier.withDefaultNamespace("block/sandstone_top"), XyOverride.id("block/chiseled_sandstone"), false);
        buildSided(blockModels, OverrideContent.Block.MagmaChiseledRedSandstone, Identifier.withDefaultNamespace("block/red_sandstone_top"), XyOverride.id("block/chiseled_red_sandstone"), false);
        buildSided(blockModels, OverrideContent.Block.MagmaChiseledTuff, Identifier.withDefaultNamespace("block/chiseled_tuff_top"), XyOverride.id("block/chiseled_tuff"), false);
        buildSided(blockModels, OverrideContent.Block.MagmaChiseledTuffBricks, Identifier.withDefaultNamespace("block/chiseled_tuff_bricks_top"), XyOverride.id("block/chiseled_tuff_bricks"), false);

        // Pillars with no fluid go through the inherited helper with the same end, side and
        // particle textures as their watered and magma forms.
        setupCloudPillarBlockModel(blockModels, OverrideContent.Block.PurpurPillar, new Material(XyOverride.id("block/purpur_pillar_top")), new Material(XyOverride.id("block/purpur_pillar")), new Material(Identifier.withDefaultNamespace("block/purpur_pillar")));
        setupCloudPillarBlockModel(blockModels, OverrideContent.Block.ChiseledWoodPillar, new Material(XyOverride.id("block/chiseled_wood_pillar_top")), new Material(XyOverride.id("block/chiseled_wood_pillar_side")), new Material(Identifier.withDefaultNamespace("block/chiseled_bookshelf_top")));

        // Each colour entry gets a cloud sided model; the colour key goes unused, so every colour
        // is built from the same textures.
        OverrideContent.Block.ChiseledSandstone.forEach((color, content) -> createCloudSided(blockModels, content, new Material(Identifier.withDefaultNamespace("block/sandstone_top")), new Material(XyOverride.id("block/chiseled_sandstone"))));
        OverrideContent.Block.ChiseledRedSandstone.forEach((color, content) -> createCloudSided(blockModels, content, new Material(Identifier.withDefaultNamespace("block/red_sandstone_top")), new Material(XyOverride.id("block/chiseled_red_sandstone"))));
        // Chiseled tuff passes a third material, the vanilla chiseled tuff top, to a different
        // createCloudSided overload, and uses the module's own chiseled_tuff_top as its first
        // texture.
        OverrideContent.Block.ChiseledTuff.forEach((color, content) -> createCloudSided(blockModels, content, new Material(XyOverride.id("block/chiseled_tuff_top")), new Material(XyOverride.id("block/chiseled_tuff")), new Material(Identifier.withDefaultNamespace("block/chiseled_tuff_top"))));
        OverrideContent.Block.ChiseledTuffBricks.forEach((color, content) -> createCloudSided(blockModels, content, new Material(Identifier.withDefaultNamespace("block/chiseled_tuff_bricks_top")), new Material(XyOverride.id("block/chiseled_tuff_bricks"))));
    }

    /**
     * Identifier overload; wraps the end and side textures as Materials.
     */
    private void buildSided(BlockModelGenerators blockModels, BlockContent content, Identifier endTexture, Identifier sideTexture, boolean water) {
        buildSided(blockModels, content, new Material(endTexture), new Material(sideTexture), water);
    }

    /**
     * Builds a sided block that is not a pillar from end and side textures. The particle reuses
     * the end texture, unlike the pillars, which take a separate particle texture.
     */
    private void buildSided(BlockModelGenerators blockModels, BlockContent content, Material endTexture, Material sideTexture, boolean water) {
        var textureMapping = new TextureMapping();
        textureMapping.put(TextureSlot.END, endTexture);
        textureMapping.put(TextureSlot.SIDE, sideTexture);
        textureMapping.put(TextureSlot.PARTICLE, endTexture);
        // The water flag picks the cloud fluid: true gives opaque still water, false gives vanilla
        // still lava.
        textureMapping.put(CloudTextureSlot, water ? WaterTexture : LavaTexture);

        var sided = OrientableCloudTemplate.extend()
                .element(0, cloudLayer -> {
                    // Only water reconfigures the layer, copying the water pillar settings; for
                    // lava, element 0 keeps what the template defines.
                    if (water) {
                        cloudLayer.lightEmission(0)
                                .allFaces((direction, faceBuilder) -> faceBuilder.tintindex(1))
                                .shade(true)
                                .ambientOcclusion(true);
                    }
                })
                .build()
                .create(content.block(), textureMapping, blockModels.modelOutput);

        // Hands the generated model to the inherited setupBlockModel to write the block state.
        setupBlockModel(blockModels, content, sided);

        // The item model path is built from the modId field and block/<path>, while the pillar
        // methods take the namespace from the content id.
        var resource = Identifier.fromNamespaceAndPath(modId, "block/" + content.id().getPath());
        // Water items get the same two index tint as the water pillars; lava items use the plain
        // model because their layer sets no tint index.
        blockModels.itemModelOutput.accept(content.item(), water ? ItemModelUtils.tintedModel(resource, ItemModelUtils.constantTint(-1), WaterItemTintSource.Instance) : ItemModelUtils.plainModel(resource));
    }
}
