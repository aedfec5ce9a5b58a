/*
 * On the client, when block tint sources are registered, walks every entry from
 * ContentMap.getBlockContent and registers a single tint source for each block, chosen by its
 * BlockTintResolverType. Entries with no resolver type get no tint here. The color-source cases
 * build a constant tint from the entry's own color, while the water and favored-color cases share
 * fixed sources from BlockTints.
 */
package tv.melsatra.xycraft.core.client;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import tv.melsatra.xycraft.core.client.render.tints.block.BlockTints;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;

@EventBusSubscriber(value = Dist.CLIENT, modid = "xycraft_core")
public final class CoreTintRegistry extends TintRegistry {
    @SubscribeEvent
    private static void register(RegisterColorHandlersEvent.BlockTintSources event) {
        for (BlockContent blockContent : ContentMap.getBlockContent()) {
            BlockTintResolverType resolverType = blockContent.tintResolverType();
            if (resolverType == null) continue;
            // The switch expression has no default, so it must name every BlockTintResolverType
            // constant to compile; a new constant needs a case here.
            List<BlockTintSource> tints = switch (resolverType) {
                case COLOR_SOURCE -> List.of(BlockTintSources.constant(blockContent.getColor()));
                case COLOR_SOURCE_PARTICLE_ONLY -> List.of(BlockTints.constantParticleOnly(blockContent.getColor()));
                case COLOR_SOURCE_NO_PARTICLE -> List.of(BlockTints.constantNoParticle(blockContent.getColor()));
                case WATER -> List.of(BlockTints.WATER);
                case WATER_NO_PARTICLE -> List.of(BlockTints.WATER_NO_PARTICLE);
                case FAVORED_COLOR -> List.of(BlockTints.FAVORED_COLOR);
                case FAVORED_COLOR_NO_PARTICLE -> List.of(BlockTints.FAVORED_COLOR_NO_PARTICLE);
            };
            // Goes through TintRegistry.add, which registers the list against
            // blockContent.block().
            add(event, blockContent, tints);
        }
    }
}
