package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.level.AccurateTime;
import tv.melsatra.xycraft.machines.content.blocks.selectors.ItemSelectorBlock;

/**
 * Draws the selected item floating, bobbing and spinning.
 */
public class ItemSelectorRender implements BlockEntityRenderer<ItemSelectorBlock.Entity> {

    private final ItemRenderer _itemRenderer;

    public ItemSelectorRender(BlockEntityRendererProvider.Context context) {
        _itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(@NotNull ItemSelectorBlock.Entity selector, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int light, int overlay) {
        var level = selector.m_58904_();
        if (level == null) return;
        var tickCount = AccurateTime.of(level);
        var offset = 0.0f;

        // The bob swings ±0.1 with a period of about 63 ticks. The later -0.1 makes its range
        // -0.2..0.
        var bob = Mth.m_14031_(((float) tickCount + partialTick) / 10.0F + offset) * .1f;

        var itemstack = selector.getData().ItemBuffer.getSelected();
        // An empty selection draws nothing, after the time has already been read.
        if (itemstack.m_41619_()) return; // Nothing to render

        poseStack.m_85836_();
        poseStack.m_252880_(.5f, .5f, .5f);
        var state = selector.m_58900_();
        var dir = state.m_61143_(CoreStateProperties.StateDirection);

        poseStack.m_252781_(dir.m_122424_().m_253075_());
        poseStack.m_252880_(0, .15f, 0);
        {
            // Everything after this, including the bob and model lift, is in units of 0.33 block.
            var scaler = (.33f);
            poseStack.m_85841_(scaler, scaler, scaler);
        }

        var bakedmodel = this._itemRenderer.m_174264_(itemstack, level, null, 0);

        float modelScaler = bakedmodel.m_7442_().m_269404_(ItemDisplayContext.FIXED).f_111757_.y();
        // Items whose FIXED f_111757_ y is larger are raised by a quarter of that value.
        poseStack.m_252880_(0, (bob - 0.1f)+(0.25f*modelScaler), 0);
        // Spins at 1/32 radian per tick, about 201 ticks per full turn.
        poseStack.m_252781_(new Quaternionf().rotationY((tickCount + partialTick) * .5f / 16f));
        this._itemRenderer.m_269128_(itemstack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, bufferSource, level, 0);

        poseStack.m_85849_();
    }
}
