package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.RenderTypeHelper;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.level.AccurateTime;
import tv.melsatra.xycraft.machines.client.render.MachinesModelBakery;
import tv.melsatra.xycraft.machines.content.blocks.NitrogenExtractorBlockEntity;

/**
 * Draws the extractor model spinning about its local vertical axis, first turned according to the
 * block's StateDirection.
 */
public class NitrogenExtractorRender implements BlockEntityRenderer<NitrogenExtractorBlockEntity> {
    private final BlockRenderDispatcher renderDispatcherCache;
    public NitrogenExtractorRender(BlockEntityRendererProvider.Context context) {
        renderDispatcherCache = context.m_173584_();
    }


    @Override
    public void m_6922_(@NotNull NitrogenExtractorBlockEntity entity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int light, int overlay) {
        final var state = entity.m_58900_();
        final var level = entity.m_58904_();
        // The position term gives each block its own phase, so neighbouring extractors don't spin
        // in step. Java's remainder keeps the sign, so the term lies in (-100.5, 100.5).
        final var time = AccurateTime.of(level) + partialTick + (entity.m_58899_().m_121878_() % 100.5f);

        poseStack.m_85836_();
        // The +0.5 here and the -0.5 after the rotations put the pivot at the block centre.
        // Without either shift, the model would swing around a corner.
        poseStack.m_252880_(0.5F, 0.5f, 0.5f);
        final var dir = state.m_61143_(CoreStateProperties.StateDirection).m_122424_();
        poseStack.m_252781_(dir.m_253075_());
        // At 0.0625 radians per time unit, one full turn takes 2π / 0.0625 ≈ 100.5 units. That
        // matches the 100.5 remainder above, so the per-position phase spans about one revolution.
        poseStack.m_252781_(new Quaternionf().rotationY(time * 0.0625f));
        poseStack.m_252880_(-0.5f, -0.5f, -0.5f);

        // A fixed seed keeps the render-type query giving the same answer every frame.
        final var rand = RandomSource.m_216335_(42);
        final var renderTypes = MachinesModelBakery.NitrogenExtractor.getRenderTypes(state, rand, ModelData.EMPTY);

        // The model is drawn once per render type it reports, each into that type's own buffer and
        // with no tint.
        for (var rt : renderTypes) {
            var bufferSrc = bufferSource.m_6299_(RenderTypeHelper.getEntityRenderType(rt, false));
            renderDispatcherCache.m_110937_().renderModel(poseStack.m_85850_(), bufferSrc, state, MachinesModelBakery.NitrogenExtractor, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, rt);
        }

        poseStack.m_85849_();
    }
}
