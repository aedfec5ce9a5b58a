// Stand-in for the host's BlockEntityRendererProvider: makes a block entity renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T, ?> create(Context context);

    record Context(EntityRenderDispatcher entityRenderer, Font font) {
        /**
         * One resolver is made here and shared by every context; in the host it is passed to each
         * context.
         */
        private static final net.minecraft.client.renderer.item.ItemModelResolver ITEM_MODEL_RESOLVER = new net.minecraft.client.renderer.item.ItemModelResolver();

        public net.minecraft.client.renderer.item.ItemModelResolver itemModelResolver() {
            return ITEM_MODEL_RESOLVER;
        }
    }
}
