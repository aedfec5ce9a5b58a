/*
 * Collects block-specific options (particle texture, tint color, emissivity and model type) on top
 * of the shared registration builder, with each setter storing its value and returning self() so
 * calls can be chained. At build time, subclasses call validateTextureId and validateParticleId to
 * resolve final ids: a missing texture id is derived from the block id, and a missing particle id
 * falls back to that resolved texture id.
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.Objects;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.datagen.BlockModelType;

public abstract class BlockContentRegistrationBuilder<TBuilder extends RegistrationContentBuilder<TBuilder, TContent>, TContent> extends RegistrationContentBuilder<TBuilder, TContent> {

    protected @Nullable Identifier particleId;
    /**
     * Both start at -1 and keep that value unless withColor or withEmissivity replaces it.
     */
    protected int color = -1;
    protected int emissivity = -1;
    protected BlockModelType modelType = BlockModelType.Simple;

    public BlockContentRegistrationBuilder(ContentMap contentMap, String id) {
        super(contentMap, id);
    }

    public TBuilder withParticleId(String path) {
        // The path is resolved in the content map's ModId namespace.
        return withParticleId(Identifier.fromNamespaceAndPath(this.map.ModId, path));
    }

    public TBuilder withParticleId(BlockContent ref) {
        return withParticleId(ref.particleId());
    }

    public TBuilder withParticleId(Identifier id) {
        // Stores a new Identifier built from the argument's namespace and path rather than the
        // argument object itself.
        particleId = Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath());
        return self();
    }

    public TBuilder withColor(IColorSource color) {
        return withColor(color.getColor());
    }

    public TBuilder withColor(int color) {
        this.color = color;
        return self();
    }

    public TBuilder withEmissivity(int emissivity) {
        this.emissivity = emissivity;
        return self();
    }

    protected Identifier validateTextureId(Identifier blockId) {
        if (textureId == null) {
            var p = blockId.getPath();
            // Example: block id ns:glass gives ns:block/connected/glass/glass for a connected
            // model type and ns:block/glass otherwise; an explicitly set textureId always wins.
            return Identifier.fromNamespaceAndPath(blockId.getNamespace(), "block/" + (modelType.isConnected ? connectedPath(p) : p));
        }
        return textureId;
    }

    protected Identifier validateParticleId(Identifier blockId) {
        // Without an explicit particle id, the particle id is the resolved texture id.
        if (particleId == null) return Objects.requireNonNull(validateTextureId(blockId));
        return particleId;
    }

    public TBuilder withModelType(BlockContentMap<?> ref) {
        // Uses the first value of the referenced map; an empty map throws
        // ArrayIndexOutOfBoundsException here.
        return withModelType(ref.values().toArray(BlockContent[]::new)[0]);
    }

    public TBuilder withModelType(BlockContent ref) {
        return withModelType(ref.getModelType());
    }

    public TBuilder withModelType(BlockModelType model) {
        modelType = model;
        return self();
    }

    public static String connectedPath(String path) {
        // Example: "glass" becomes "connected/glass/glass".
        return "connected/" + path + "/" + path;
    }
}
