/*
 * Base class for the override pack providers. It sets the output identifier and supplies helpers
 * that replace a vanilla block's block state with a connected-texture definition. Subclasses call
 * override or overrideWithAlt from registerModels. Each helper builds a texture Material from a
 * name, may write a cube model to modelOutput, and then passes a
 * ConnectedTextureModelDefinitionGenerator to blockStateOutput. Every helper sets the same FULL
 * type, same-block connection handler and SOLID_OR_SELF occlusion.
 */
package tv.melsatra.xycraft.override.datagen.packs;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import tv.melsatra.contextmatters.client.render.texture.connected.datagen.ConnectedTextureModelDefinitionGenerator;
import tv.melsatra.contextmatters.client.render.texture.connected.handlers.SameBlockConnectionHandler;
import tv.melsatra.contextmatters.client.render.texture.connected.types.ConnectedTextureTypes;
import tv.melsatra.contextmatters.client.render.texture.connected.utils.OcclusionMode;
import tv.melsatra.xycraft.core.datagen.providers.BaseModelProvider;

public class PackModelProvider extends BaseModelProvider {
    public PackModelProvider(PackOutput output, String subModule) {
        // The sub-module name gets the xycraft_override_ prefix, so glass becomes
        // xycraft_override_glass. The third argument is passed as null.
        super(output, "xycraft_override_" + subModule, null);
    }

    /**
     * Empty by default, so a subclass that only calls super adds nothing here.
     */
    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {

    }

    /**
     * Derives the name by removing block.minecraft. from the description id, so
     * block.minecraft.iron_block gives iron_block. Any other description id is used whole.
     */
    protected static void override(BlockModelGenerators blockModels, Block block, boolean withModel) {
        override(blockModels, block, withModel, block.getDescriptionId().replace("block.minecraft.", ""));
    }

    /**
     * Overrides block but takes the texture name from backingBlock, and also backingBlock's model
     * location for the block state's variant.
     */
    protected static void override(BlockModelGenerators blockModels, Block block, Block backingBlock, boolean withModel) {
        var name = backingBlock.getDescriptionId().replace("block.minecraft.", "");
        // Textures sit in a folder named after the block, so iron_block resolves to
        // minecraft:block/iron_block/iron_block.
        var texture = new Material(Identifier.withDefaultNamespace("block/" + name + "/" + name));

        // When set, a cube model is written at block's model location, starting from
        // backingBlock's cube mapping with the ALL slot replaced by the texture.
        if (withModel) {
            TexturedModel.CUBE.get(backingBlock).updateTextures(mapping -> mapping.put(TextureSlot.ALL, texture)).create(block, blockModels.modelOutput);
        }

        // The generator is built for block, but its single variant names backingBlock's model
        // location rather than one for block.
        var generator = new ConnectedTextureModelDefinitionGenerator(block)
                .variant(MultiVariantGenerator.dispatch(block, BlockModelGenerators.plainVariant(ModelLocationUtils.getModelLocation(backingBlock))))
                .metadata(builder -> builder.type(ConnectedTextureTypes.FULL)
                        .handler(SameBlockConnectionHandler.INSTANCE)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture));

        // Nothing built above reaches the block state output until this accept call runs.
        blockModels.blockStateOutput.accept(generator);
    }

    /**
     * Core form: name is used as given, so a caller can pick any texture folder under the
     * minecraft namespace. The variant uses block's own model location.
     */
    protected static void override(BlockModelGenerators blockModels, Block block, boolean withModel, String name) {
        var texture = new Material(Identifier.withDefaultNamespace("block/" + name + "/" + name));

        if (withModel) {
            TexturedModel.CUBE.get(block).updateTextures(mapping -> mapping.put(TextureSlot.ALL, texture)).create(block, blockModels.modelOutput);
        }

        var generator = new ConnectedTextureModelDefinitionGenerator(block)
                .variant(MultiVariantGenerator.dispatch(block, BlockModelGenerators.plainVariant(ModelLocationUtils.getModelLocation(block))))
                .metadata(builder -> builder.type(ConnectedTextureTypes.FULL)
                        .handler(SameBlockConnectionHandler.INSTANCE)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture));

        blockModels.blockStateOutput.accept(generator);
    }

    /**
     * Always writes two cube models, one for each texture; this helper has no withModel switch.
     */
    protected static void overrideWithAlt(BlockModelGenerators blockModels, Block block, String name, String altName) {
        var texture = new Material(Identifier.withDefaultNamespace("block/" + name + "/" + name));
        var alt = new Material(Identifier.withDefaultNamespace("block/" + altName + "/" + altName));

        TexturedModel.CUBE.get(block).updateTextures(mapping -> mapping.put(TextureSlot.ALL, texture)).create(block, blockModels.modelOutput);
        // The second model is saved at block's model location plus _alt, the same suffix the
        // variant list below refers to.
        TexturedModel.CUBE.updateTexture(mapping -> mapping.put(TextureSlot.ALL, alt)).createWithSuffix(block, "_alt", blockModels.modelOutput);

        // The state lists the plain and _alt models as variants, and the metadata gets texture
        // before alt, matching the model order.
        var generator = new ConnectedTextureModelDefinitionGenerator(block)
                .variant(MultiVariantGenerator.dispatch(block, BlockModelGenerators.variants(
                        BlockModelGenerators.plainModel(ModelLocationUtils.getModelLocation(block)),
                        BlockModelGenerators.plainModel(ModelLocationUtils.getModelLocation(block).withSuffix("_alt"))
                )))
                .metadata(builder -> builder.type(ConnectedTextureTypes.FULL)
                        .handler(SameBlockConnectionHandler.INSTANCE)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture)
                        .addTexture(alt));

        blockModels.blockStateOutput.accept(generator);
    }
}
