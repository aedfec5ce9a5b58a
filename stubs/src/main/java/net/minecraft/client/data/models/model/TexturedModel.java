// Stand-in for the host's TexturedModel: a template paired with its textures.
package net.minecraft.client.data.models.model;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class TexturedModel {
    public static final Provider CUBE = createDefault(TextureMapping::cube, ModelTemplates.CUBE_ALL);
    public static final Provider COLUMN = createDefault(block -> TextureMapping.column(
            TextureMapping.getBlockTexture(block, "_side"), TextureMapping.getBlockTexture(block, "_end")), ModelTemplates.CUBE_COLUMN);

    private final TextureMapping mapping;
    private final ModelTemplate template;

    private TexturedModel(TextureMapping mapping, ModelTemplate template) {
        this.mapping = mapping;
        this.template = template;
    }

    public TexturedModel updateTextures(Consumer<TextureMapping> updater) {
        updater.accept(mapping);
        return this;
    }

    public TexturedModel updateTemplate(Function<ModelTemplate, ModelTemplate> updater) {
        return new TexturedModel(mapping, updater.apply(template));
    }

    public Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) {
        return template.create(block, mapping, output);
    }

    public Identifier createWithSuffix(Block block, String suffix, BiConsumer<Identifier, ModelInstance> output) {
        return template.createWithSuffix(block, suffix, mapping, output);
    }

    public static TexturedModel createAllSame(Material material) {
        return new TexturedModel(TextureMapping.cube(material), ModelTemplates.CUBE_ALL);
    }

    private static Provider createDefault(Function<Block, TextureMapping> mapping, ModelTemplate template) {
        return block -> new TexturedModel(mapping.apply(block), template);
    }

    @FunctionalInterface
    public interface Provider {
        TexturedModel get(Block block);

        default Identifier createWithSuffix(Block block, String suffix, BiConsumer<Identifier, ModelInstance> output) {
            return get(block).createWithSuffix(block, suffix, output);
        }

        default Provider updateTexture(Consumer<TextureMapping> updater) {
            return block -> get(block).updateTextures(updater);
        }
    }
}
