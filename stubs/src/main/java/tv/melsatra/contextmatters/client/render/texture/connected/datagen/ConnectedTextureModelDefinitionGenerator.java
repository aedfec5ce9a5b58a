// Small replacement for the maker's contextmatters library: a block-state definition with connected-texture entries.
package tv.melsatra.contextmatters.client.render.texture.connected.datagen;

import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;
import tv.melsatra.contextmatters.client.render.texture.connected.handlers.IConnectionHandler;
import tv.melsatra.contextmatters.client.render.texture.connected.types.ConnectedTextureType;
import tv.melsatra.contextmatters.client.render.texture.connected.utils.OcclusionMode;
import tv.melsatra.contextmatters.rules.IRule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The plain variants plus one metadata entry per metadata(...) call. The variants are what the
 * host writes as the block-state file; the entries describe the connected textures.
 */
public class ConnectedTextureModelDefinitionGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private @Nullable MultiVariantGenerator variant;
    private final List<MetaEntryBuilder> entries = new ArrayList<>();

    public ConnectedTextureModelDefinitionGenerator(Block block) {
        this.block = block;
    }

    @Override
    public Block block() { return block; }

    public ConnectedTextureModelDefinitionGenerator variant(MultiVariantGenerator variant) {
        this.variant = variant;
        return this;
    }

    public @Nullable MultiVariantGenerator getVariant() { return variant; }

    public ConnectedTextureModelDefinitionGenerator metadata(Consumer<MetaEntryBuilder> builder) {
        var entry = new MetaEntryBuilder();
        builder.accept(entry);
        entries.add(entry);
        return this;
    }

    public static final class MetaEntryBuilder {
        private @Nullable ConnectedTextureType type;
        private @Nullable IConnectionHandler handler;
        private OcclusionMode occlusionMode = OcclusionMode.NONE;
        private final List<Identifier> textures = new ArrayList<>();
        private final Map<String, Identifier> extraTextures = new LinkedHashMap<>();
        private @Nullable IRule rule;

        public MetaEntryBuilder type(ConnectedTextureType type) { this.type = type; return this; }

        public MetaEntryBuilder handler(IConnectionHandler handler) { this.handler = handler; return this; }

        public MetaEntryBuilder occlusionMode(OcclusionMode mode) { this.occlusionMode = mode; return this; }

        public MetaEntryBuilder addTexture(Identifier texture) { textures.add(texture); return this; }

        public MetaEntryBuilder addTexture(Material texture) { return addTexture(texture.sprite()); }

        public MetaEntryBuilder addTexture(Identifier texture, Map<String, Identifier> extra) {
            textures.add(texture);
            extraTextures.putAll(extra);
            return this;
        }

        /** The entry applies only to states the rule accepts. */
        public MetaEntryBuilder rule(IRule rule) { this.rule = rule; return this; }
    }
}
