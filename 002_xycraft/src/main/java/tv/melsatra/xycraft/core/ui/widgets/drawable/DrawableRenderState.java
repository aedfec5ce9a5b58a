/*
 * Describes one textured, tinted quad for the GUI render queue. The shorter constructor takes a
 * snapshot of the pose and works out the on-screen bounds. submit builds an instance from a
 * GuiGraphicsExtractor and queues it. buildVertices later emits the four corners with their UVs
 * and colour.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

public record DrawableRenderState(RenderPipeline pipeline,
								  TextureSetup textureSetup,
								  Matrix3x2f pose,
								  float x,
								  float y,
								  float width,
								  float height,
								  float u0,
								  float v0,
								  float u1,
								  float v1,
								  int color,
								  @Nullable ScreenRectangle scissorArea,
								  @Nullable ScreenRectangle bounds)
	implements GuiElementRenderState {
	public DrawableRenderState(RenderPipeline pipeline,
							   TextureSetup textureSetup,
							   Matrix3x2f pose,
							   float x,
							   float y,
							   float width,
							   float height,
							   float u0,
							   float v0,
							   float u1,
							   float v1,
							   int color,
							   @Nullable ScreenRectangle scissorArea
	) {
		// Copies the pose so that later changes to the graphics pose stack do not move a quad that
		// is already queued.
		this(pipeline, textureSetup, new Matrix3x2f(pose), x, y, width, height, u0, v0, u1, v1, color, scissorArea,

			getBounds((int) x, (int) y, (int) width, (int) height, pose, scissorArea)
		);
	}

	/**
	 * Reads the current pose and the top of the scissor stack, so it must be called while the
	 * intended transform and clip are active.
	 */
	public static void submit(GuiGraphicsExtractor graphics, RenderPipeline renderPipeline, TextureSetup textureSetup, float x, float y, float width, float height, float u0, float v0, float u1, float v1, int color) {
		DrawableRenderState element = new DrawableRenderState(
			renderPipeline,
			textureSetup,
			graphics.pose(),
			x,
			y,
			width,
			height,
			u0,
			v0,
			u1,
			v1,
			color,
			graphics.peekScissorStack()
		);
		graphics.submitGuiElementRenderState(element);
	}

	@Override
	public void buildVertices(VertexConsumer vertexConsumer) {
		int c = color();
		float widthOffset = x + width;
		float heightOffset = height + y;
		// Corners run top-left, bottom-left, bottom-right, top-right, with u0,v0 at the top-left
		// and u1,v1 at the bottom-right.
		vertexConsumer.addVertexWith2DPose(pose, x, y).setUv(u0, v0).setColor(c);
		vertexConsumer.addVertexWith2DPose(pose, x, heightOffset).setUv(u0, v1).setColor(c);
		vertexConsumer.addVertexWith2DPose(pose, widthOffset, heightOffset).setUv(u1, v1).setColor(c);
		vertexConsumer.addVertexWith2DPose(pose, widthOffset, y).setUv(u1, v0).setColor(c);
	}

	private static @Nullable ScreenRectangle getBounds(
		int x,
		int y,
		int width,
		int height,
		Matrix3x2f pose,
		@Nullable ScreenRectangle scissor
	) {
		// Expands the rectangle to the axis-aligned box around its transformed corners and, when a
		// scissor is active, narrows it to the overlap with that scissor.
		ScreenRectangle screenrectangle = new ScreenRectangle(x, y, width, height).transformMaxBounds(pose);
		return scissor != null ? scissor.intersection(screenrectangle) : screenrectangle;
	}
}
