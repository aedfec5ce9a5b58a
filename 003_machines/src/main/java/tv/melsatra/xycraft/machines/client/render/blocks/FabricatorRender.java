package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.machines.content.blocks.FabricatorBlockEntity;

/**
 * Draws the nine ghost slots as small items in a 3×3 grid, rotated to the block's facing.
 */
public class FabricatorRender implements BlockEntityRenderer<FabricatorBlockEntity> {

    private final ItemRenderer _itemRenderer;

    public FabricatorRender(BlockEntityRendererProvider.Context context) {
        _itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(@NotNull FabricatorBlockEntity entity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int light, int overlay) {
        var level = entity.m_58904_();
        if (level == null) return;

        ItemContainer.Serializable container = entity.getData().GhostContainer;

        poseStack.m_85836_();
        var direction = entity.m_58900_().m_61143_(CoreStateProperties.StateDirection);
        poseStack.m_252880_(0.5F, 0.5F, 0.5F);
        poseStack.m_252781_(direction.m_253075_());
        poseStack.m_252880_(-0.5F, 0.5F, -0.5F);

        poseStack.m_85836_();
        // Slots 0..8 map to 3-pixel cells. For example, slot 5 gives r = 6 and c = 3, placing it
        // 11 pixels along x and 8 along z.
        for (int slot = 0; slot < 9; slot++) {
            var itemstack = container.get(slot);
            if (!itemstack.m_41619_()) {
                poseStack.m_85836_();
                float pixel = 1 / 16f;
                int r = slot % 3 * 3;
                int c = slot / 3 % 3 * 3;
                var bakedmodel = this._itemRenderer.m_174264_(itemstack, level, null, 0);
                // The y of the model's FIXED f_111757_ lifts the item by that many pixels. The
                // extra 8/512 (1/64 block) keeps it off the surface.
                float modelScaler = bakedmodel.m_7442_().m_269404_(ItemDisplayContext.FIXED).f_111757_.y();

                float scale = pixel * 4f;
                poseStack.m_252880_(5 * pixel + r * pixel, modelScaler * pixel + (8f / 512f), 5 * pixel + c * pixel);
                // When m_7539_ holds the item is 4 pixels (0.25 block); otherwise it is halved to
                // 2 pixels.
                if (bakedmodel.m_7539_()) {
                    poseStack.m_85841_(scale, scale, scale);
                } else {
                    scale = scale * .5f;
                    poseStack.m_85841_(scale, scale, scale);
                }

                this._itemRenderer.m_269128_(itemstack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, bufferSource, level, 0);
                poseStack.m_85849_();
            }
        }

        poseStack.m_85849_();
        poseStack.m_85849_();
    }
}
