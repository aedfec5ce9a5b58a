package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

import tv.melsatra.xycraft.core.client.render.FluidRenderer;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.level.AccurateTime;
import tv.melsatra.xycraft.machines.content.blocks.selectors.FluidSelectorBlock;

/**
 * Draws the selected fluid as a small cube that spins and bobs.
 */
public class FluidSelectorRender implements BlockEntityRenderer<FluidSelectorBlock.Entity> {

    public FluidSelectorRender(BlockEntityRendererProvider.Context ignored) { }

    @Override
    public void m_6922_(@NotNull FluidSelectorBlock.Entity entity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int light, int overlay) {
        FluidStack fluid = entity.getData().FluidBuffer.getSelected();
        // An empty selection draws nothing.
        if (fluid.isEmpty()) return;

        var holder = fluid.getFluid();
        var clientType = IClientFluidTypeExtensions.of(holder);
        var state = entity.m_58900_();
        var dir = state.m_61143_(CoreStateProperties.StateDirection);
        var tickCount = AccurateTime.ofClient();

        // sin(t/10)·0.1 has a period of about 63 ticks. Scaled by 0.2 below, it moves only ±0.02
        // blocks.
        var bob = Mth.m_14031_(((float) tickCount + partialTick) / 10.0F + 0.0f) * .1f;

        poseStack.m_252880_(.5f, .5f, .5f);
        poseStack.m_252781_(dir.m_122424_().m_253075_());
        // Spins at 1/32 radian per tick, about 201 ticks per full turn.
        poseStack.m_252781_(new Quaternionf().rotationY((tickCount + partialTick) * .5f / 16f));
        poseStack.m_252880_(0, .15f + bob * .2f, 0);
        // The unit box is scaled to 0.15 blocks. The -0.5 shift is in scaled units, so the box is
        // centered on the pivot (±0.075 blocks).
        var scale = .15f;
        var offset = -.5f;
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(offset, offset, offset);
        // Tint comes from the fluid's default state at this block's level and position.
        FluidRenderer.renderFluidBox(fluid, 0.F, 0.F, 0.F, 1.F, 1.F, 1.F, bufferSource, poseStack, clientType.getTintColor(fluid.getFluid().m_76145_(), entity.m_58904_(), entity.m_58899_()), light, true);
    }
}
