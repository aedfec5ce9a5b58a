// Stand-in for the host's GuiGraphicsExtractor: collects GUI draw calls (drawing does nothing; pose and scissor stack are kept).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.Nullable;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissorStack = new ArrayDeque<>();
    private final List<GuiElementRenderState> elements = new ArrayList<>();
    private final List<PictureInPictureRenderState> pictures = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        ScreenRectangle rect = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0).transformAxisAligned(pose);
        ScreenRectangle top = scissorStack.peek();
        if (top != null) {
            ScreenRectangle inter = top.intersection(rect);
            rect = inter != null ? inter : new ScreenRectangle(0, 0, 0, 0);
        }
        scissorStack.push(rect);
    }

    public void disableScissor() {
        if (scissorStack.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissorStack.pop();
    }

    public @Nullable ScreenRectangle peekScissorStack() {
        return scissorStack.peek();
    }

    public void submitGuiElementRenderState(GuiElementRenderState state) {
        elements.add(state);
    }

    public void submitPictureInPictureRenderState(PictureInPictureRenderState state) {
        pictures.add(state);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void fakeItem(ItemStack stack, int x, int y) {
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void text(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
    }

    public void text(Font font, Component text, int x, int y, int color) {
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color, boolean dropShadow) {
    }

    /**
     * This stub ignores every argument. The host keeps the tooltip and draws it after the rest of
     * the frame.
     */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack,
                                       int mouseX, int mouseY, @Nullable Identifier style) {
    }
}
