/*
 * Draws a fluid as a small three-dimensional block inside a rectangular GUI area. render takes a
 * state from the fluid and builds a transform on the global model-view stack that places, scales
 * and rotates a unit block into the x, y, w, h rectangle. It then has the block render dispatcher
 * tessellate that state into the shared Tesselator buffer, against FakeWorld, a one-block world
 * that holds only that fluid at the origin. The stack is pushed before the draw and popped after
 * it, and the matrix is applied again at the end so later GUI drawing uses the restored transform.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

import tv.melsatra.xycraft.core.utils.Utils;

public final class FluidBlockRendering {
    private FluidBlockRendering() {
    }

    @SuppressWarnings("resource")
    public static void render(PoseStack poseStack, Fluid fluid, int x, int y, int w, int h) {
        // A FlowingFluid takes its state from the fluid that its m_5613_ returns, not from the
        // instance passed in; any other fluid uses its own state.
        FluidState fluidState = fluid instanceof FlowingFluid flowingFluid ? flowingFluid.m_5613_().m_76145_() : fluid.m_76145_();

        BlockRenderDispatcher blockRenderDispatcher = Minecraft.m_91087_().m_91289_();

        RenderSystem.runAsFancy(() -> {
            RenderType blockRenderLayer = ItemBlockRenderTypes.m_109287_(fluidState);

            //setupGuiFluidRendering
            blockRenderLayer.m_110185_();
            {
                PoseStack worldMatStack = RenderSystem.getModelViewStack();

                // Pushes onto the shared model-view stack; the pop at the end of the lambda must
                // run, or every later GUI draw inherits this transform.
                worldMatStack.m_85836_();
                // Starts from the caller's pose so the block follows any transform the surrounding
                // screen already applied, then moves to the area's top-left corner.
                worldMatStack.m_252931_(poseStack.m_85850_().m_252922_());
                worldMatStack.m_252880_(x, y, 0);

                FogRenderer.m_109017_();
                worldMatStack.m_252880_(w / 2f, h / 2f, 200); // Center in the area and move towards the viewer
                worldMatStack.m_85841_(w * 0.625f, h * 0.625f, 1); // Scale the unit block to the area size
                // Worked size for a 16 by 16 area: the scale is 10, and the rotated unit cube
                // spans about 1.41 wide (45 degrees about Y) and 1.57 tall (cos 30 plus 1.41 times
                // sin 30), so it covers roughly 14.1 by 15.7 of the 16 units.
                setupOrthographicProjection(worldMatStack);

                Tesselator tessellator = Tesselator.m_85913_();
                // The buffer is begun with values taken from the same render layer chosen for the
                // fluid state, so what the dispatcher writes matches the layer that is set up
                // around it.
                BufferBuilder buffer = tessellator.m_85915_();
                buffer.m_166779_(blockRenderLayer.m_173186_(), blockRenderLayer.m_110508_());

                // The fluid is drawn at BlockPos.f_121853_, the only position where FakeWorld
                // reports it; any other position the renderer queries gets the fallback states.
                blockRenderDispatcher.m_234363_(BlockPos.f_121853_,
                        new FakeWorld(fluidState),
                        buffer,
                        fluidState.m_76188_(),
                        fluidState
                );
                // Draw the buffered fluid
                tessellator.m_85914_();

                //teardownGuiFluidRendering
                blockRenderLayer.m_110188_();
                worldMatStack.m_85849_();
            }

        });

        // setupOrthographicProjection uploaded the fluid transform, so after the stack is popped
        // the matrix is applied again; without this, following GUI elements would still be drawn
        // with the rotated, scaled matrix.
        RenderSystem.applyModelViewMatrix();
    }

    /**
     * Built once and reused: half a turn about Z, then 30 degrees about X and 45 degrees about Y,
     * giving a corner-on view of the cube.
     */
    private static final Quaternionf SetupOrthoProjectionQuat = new Quaternionf()
            .rotationZ((float) Math.PI)
            .mul(new Quaternionf().rotationX((float) Math.toRadians(30)))
            .mul(new Quaternionf().rotationY((float) Math.toRadians(45)));

    /**
     * The unit scale leaves the stack unchanged. The translation comes last on the stack, so it
     * acts on vertices first: it moves the 0 to 1 block to span -0.5 to 0.5, and the rotation then
     * turns it about its centre.
     */
    private static void setupOrthographicProjection(PoseStack worldMatStack) {
        worldMatStack.m_85841_(1.0F, 1.0F, 1.0F);
        worldMatStack.m_252781_(SetupOrthoProjectionQuat);
        worldMatStack.m_252880_(-0.5f, -0.5f, -0.5f);

        RenderSystem.applyModelViewMatrix();
    }

    /**
     * A minimal world for the block renderer: only BlockPos.f_121853_ holds the fluid, and every
     * other position returns the default states of Blocks.f_50016_ and Fluids.f_76191_.
     */
    private static class FakeWorld implements BlockAndTintGetter {
        private final FluidState fluidState;

        public FakeWorld(FluidState fluidState) {
            this.fluidState = fluidState;
        }

        @Override
        public float m_7717_(@NotNull Direction direction, boolean b) {
            return 1;
        }

        @NotNull
        @Override
        public LevelLightEngine m_5518_() {
            // Any caller that asks for the light engine fails with UnsupportedOperationException;
            // light values come only from the two methods below.
            throw new UnsupportedOperationException();
        }

        @Override
        public int m_45517_(@NotNull LightLayer lightLayer, @NotNull BlockPos blockPos) {
            // Returns 15 for every layer and position.
            return 15;
        }

        @Override
        public int m_45524_(@NotNull BlockPos blockPos, int i) {
            return 15;
        }

        @Override
        public int m_6171_(@NotNull BlockPos blockPos, ColorResolver colorResolver) {
            // Tint comes from the client level's registry entry Biomes.f_48173_, resolved at
            // coordinates 0, 0. If there is no level, no biome registry or no such entry, the
            // method returns -1, which has all 32 bits set.
            var level = Utils.getClientLevel();
            if (level != null) {
                var biomeRegistryHolder = level.m_9598_().m_6632_(Registries.f_256952_);
                if (biomeRegistryHolder.isPresent()) {
                    var defaultBiome = biomeRegistryHolder.get().m_6246_(Biomes.f_48173_);
                    if (defaultBiome != null) {
                        return colorResolver.m_130045_(defaultBiome, 0, 0);
                    }
                }
            }

            return -1;
        }

        @Override
        public BlockEntity m_7702_(@NotNull BlockPos blockPos) {
            // No position ever has a block entity.
            return null;
        }

        @NotNull
        @Override
        public BlockState m_8055_(BlockPos blockPos) {
            return blockPos.equals(BlockPos.f_121853_) ? fluidState.m_76188_() : Blocks.f_50016_.m_49966_();
        }

        @NotNull
        @Override
        public FluidState m_6425_(BlockPos blockPos) {
            return blockPos.equals(BlockPos.f_121853_) ? fluidState : Fluids.f_76191_.m_76145_();
        }

        @Override
        public int m_141928_() {
            // Both height methods return 0 for any call.
            return 0;
        }

        @Override
        public int m_141937_() {
            return 0;
        }
    }
}
