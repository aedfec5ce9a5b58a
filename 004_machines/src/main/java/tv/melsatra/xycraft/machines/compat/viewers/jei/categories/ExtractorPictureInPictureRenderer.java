package tv.melsatra.xycraft.machines.compat.viewers.jei.categories;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.client.render.FluidRenderer;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;

/**
 * Draws the small 3D scene of an extractor recipe in a recipe viewer: the blocks of the state map
 * around the origin, turned by the state's rotation and lit at full brightness.
 */
public class ExtractorPictureInPictureRenderer extends PictureInPictureRenderer<ExtractorPictureInPictureRenderer.RenderState> {
    /**
     * GUI pixels per block before the state's scale.
     */
    private static final float BLOCK_SIZE = 16F;
    /**
     * Height of the surface of a fluid standing in a block.
     */
    private static final float FLUID_HEIGHT = 0.875F;
    /**
     * Fixed seed, so blocks with random model variants look the same every frame.
     */
    private static final long SEED = 42L;

    private @Nullable ModelBlockRenderer modelRenderer;

    public ExtractorPictureInPictureRenderer(MultiBufferSource.BufferSource bufferSource) {
        super(bufferSource);
    }

    @Override
    public Class<RenderState> getRenderStateClass() {
        return RenderState.class;
    }

    @Override
    protected String getTextureLabel() {
        return "xycraft extractor recipe";
    }

    @Override
    protected void renderToTexture(RenderState state, PoseStack poseStack) {
        final var minecraft = Minecraft.getInstance();
        final var clientLevel = minecraft.level;
        // Tints and heights come from the client level, so nothing is drawn without one.
        if (clientLevel == null) return;
        if (modelRenderer == null) modelRenderer = new ModelBlockRenderer(false, true, minecraft.getBlockColors());

        final var level = new ExtractorBlockAndTintGetter(clientLevel);
        state.states().forEach(level::setBlockState);

        poseStack.pushPose();
        poseStack.translate(state.x(), state.y(), state.z());
        // GUI y grows downward, world y upward.
        poseStack.scale(BLOCK_SIZE, -BLOCK_SIZE, BLOCK_SIZE);
        // A fixed three-quarter view from above, then the caller's turn about the target.
        poseStack.mulPose(new Quaternionf().rotationX((float) Math.toRadians(30)).rotateY((float) Math.toRadians(45)));
        poseStack.mulPose(state.rotation());
        // The target block is centred on the origin.
        poseStack.translate(-0.5F, -0.5F, -0.5F);

        final var models = minecraft.getModelManager().getBlockStateModelSet();
        for (final var entry : state.states().entrySet()) {
            final var pos = entry.getKey();
            final var blockState = entry.getValue();
            if (blockState.isAir()) continue;

            poseStack.pushPose();
            poseStack.translate(pos.getX(), pos.getY(), pos.getZ());

            final var model = models.get(blockState);
            if (model != null) {
                // Each quad goes to the item-style render type its material names.
                final BlockQuadOutput output = (x, y, z, quad, instance) ->
                        bufferSource.getBuffer(quad.materialInfo().itemRenderType()).putBakedQuad(poseStack.last(), quad, instance);
                modelRenderer.tesselateBlock(output, 0F, 0F, 0F, level, pos, blockState, model, SEED);
            }

            final var fluidState = blockState.getFluidState();
            if (!fluidState.isEmpty()) {
                final var fluidModel = ClientFluidUtils.getFluidModel(fluidState);
                final var fluidStack = new FluidStack(fluidState.getType(), 1000);
                final var tint = fluidModel.fluidTintSource();
                final var renderState = new FluidRenderer.RenderState(
                        FluidRenderer.Coords.ZERO,
                        new FluidRenderer.Coords(1F, FLUID_HEIGHT, 1F),
                        tint == null ? -1 : tint.colorAsStack(fluidStack),
                        LightCoordsUtil.FULL_BRIGHT,
                        fluidStack.getFluidType().getLightLevel() > 0,
                        fluidModel.stillMaterial().sprite()
                );
                final var renderType = fluidModel.layer() == ChunkSectionLayer.TRANSLUCENT ? Sheets.translucentBlockSheet() : Sheets.cutoutBlockSheet();
                FluidRenderer.renderBox(renderState, bufferSource.getBuffer(renderType), poseStack.last());
            }

            poseStack.popPose();
        }

        bufferSource.endBatch();
        poseStack.popPose();
    }

    /**
     * One frame of the scene. The maps and the rotation are copied, so the caller may reuse its
     * own; validDirections is kept so a recipe with other valid sides never shares a frame.
     */
    public record RenderState(
            float x, float y, float z,
            Map<BlockPos, BlockState> states,
            Set<Direction> validDirections,
            Quaternionf rotation,
            int x0, int y0, int x1, int y1,
            float scale,
            @Nullable ScreenRectangle scissorArea,
            @Nullable ScreenRectangle bounds
    ) implements PictureInPictureRenderState {
        /**
         * x, y and z move the scene from the centre of the area, in GUI pixels; x0 to y1 is the
         * area on screen. Null entries of the state map are left out.
         */
        public static RenderState of(int x, int y, int z, Map<BlockPos, @Nullable BlockState> stateMap, Set<Direction> validDirections,
                                     Quaternionf rotation, int x0, int y0, int x1, int y1, float scale, @Nullable ScreenRectangle scissorArea) {
            final var states = new Object2ObjectOpenHashMap<BlockPos, BlockState>();
            stateMap.forEach((pos, state) -> {
                if (state != null) states.put(pos.immutable(), state);
            });
            final var directions = validDirections.isEmpty() ? EnumSet.noneOf(Direction.class) : EnumSet.copyOf(validDirections);
            final var area = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
            return new RenderState(x, y, z,
                    Collections.unmodifiableMap(states),
                    Collections.unmodifiableSet(directions),
                    new Quaternionf(rotation),
                    x0, y0, x1, y1, scale, scissorArea,
                    scissorArea != null ? scissorArea.intersection(area) : area);
        }
    }
}
