// Small replacement for the maker's contextmatters library: its block tags.
package tv.melsatra.contextmatters.api;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ContextMattersTags {
    private ContextMattersTags() {}

    public static final class Blocks {
        private Blocks() {}

        /** Blocks that never hide a connected face. */
        public static final TagKey<Block> OCCLUSION_IGNORE = tag("occlusion_ignore");
        /** Blocks that count as water / lava for rules. */
        public static final TagKey<Block> WATER_TAG = tag("water");
        public static final TagKey<Block> LAVA_TAG = tag("lava");

        private static TagKey<Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("contextmatters", path));
        }
    }
}
