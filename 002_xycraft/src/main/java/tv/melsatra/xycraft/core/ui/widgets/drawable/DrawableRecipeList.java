/*
 * Shows recipes as a vertical list of clickable rows in a scrollable panel, with a scrollbar on
 * the right. recipes builds one DrawableRecipeElement for each key found in the map, stacks the
 * rows 32 units apart in a DrawableCanvas, and sizes the panel and the bar to the content. The bar
 * reports its position through updateScroll, which shifts the panel up, and the panel's pre- and
 * post-draw hooks clip its children to the list. Clicking an unlocked row sends that recipe's key
 * in a menu component message.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.network.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;

public class DrawableRecipeList<T extends Recipe<I>, I extends RecipeInput> extends DrawableWidget<DrawableRecipeList<T, I>> {
    /**
     * Declared before scrollPanel because scrollBar::onScroll is a bound method reference, which
     * throws a NullPointerException if scrollBar is still null while scrollPanel is being
     * initialised.
     */
    private final DrawableScrollBar scrollBar =

        DrawableScrollBar.create()
            .onScroll(this::updateScroll);

    private final DrawableCanvas scrollPanel =

        DrawableCanvas.create()
            .onScroll(scrollBar::onScroll)
            .onPreDraw(this::applyScissor)
            .onPostDraw(this::disableScissor);

    /**
     * Null until recipes is called; while it is null, scrollbarWidth lays out no scrollbar.
     */
    private @Nullable Collection<ResourceKey<Recipe<?>>> recipes;
    private float scrollbarWidth = 16;

    private DrawableRecipeList() {
        addChild(scrollPanel);
        addChild(scrollBar);
    }

    public static <T extends Recipe<I>, I extends RecipeInput> DrawableRecipeList<T, I> create() {
        return new DrawableRecipeList<>();
    }

    public DrawableRecipeList<T, I> scrollbarWidth(float width) {
        this.scrollbarWidth = width;
        // Estimated from the recipe count. For example, 6 recipes give 6 * 32 + 2 = 194, which
        // needs a scrollbar in a 180-high list. When no scrollbar is needed, the bar gets zero
        // width at the right edge.
        boolean needsScrollbar = recipes != null && recipes.size() * 32 + 2 > Dimensions.height;
        scrollPanel.dimensions(0, 0,
            needsScrollbar
                ? Dimensions.width - width
                : Dimensions.width,
            scrollPanel.Dimensions.height
        );
        scrollBar.dimensions(0 + (needsScrollbar ? Dimensions.width - width : Dimensions.width), 0,
            needsScrollbar ? width : 0, Dimensions.height);
        return this;
    }

    /**
     * Call this after the list has its dimensions, since each row takes the panel's width at the
     * moment the row is created.
     */
    public DrawableRecipeList<T, I> recipes(Collection<ResourceKey<Recipe<?>>> recipes, Map<ResourceKey<T>, RecipeHolder<T>> map, Consumer<DrawableRecipeElement<T>> elementConsumer) {
        this.recipes = recipes;
        this.scrollbarWidth(this.scrollbarWidth);
        int i = 0;
        for (ResourceKey<Recipe<?>> resource : recipes) {
            RecipeHolder<T> recipeHolder = map.get(resource);
            // A key missing from the map does not advance i, so rows stay contiguous: for keys A,
            // B (missing) and C, A goes at y 0 and C at y 32.
            if (recipeHolder == null) {
                continue;
            }
            int currentIndex = i++;
            DrawableRecipeElement<T> element =

                new DrawableRecipeElement<>(recipeHolder);

            this.scrollPanel.addChild(element);

            // Each row is 24 high on a 32 stride, which leaves an 8-unit gap between rows.
            element.dimensions(0, currentIndex * 32, this.scrollPanel.Dimensions.width, 24);
            element.addChild(DrawableFrame::create, (frame) -> {
                frame.texture(new NineSlicedResource(XyCore.id("textures/gui/sliced/border_thin.png")));
                frame.fillParent();
                frame.addChild(DrawableBackground::create, (drawableBackground) -> {
                    drawableBackground.fillParent();

                    if (element.isLocked) {
                        drawableBackground.color(0xFF232323);
                        return;
                    }

                    // The colour is rechecked on each render tick, so the row lightens while the
                    // mouse is over it.
                    drawableBackground.onRenderTick((
                        drawable,
                        graphics,
                        parentX,
                        parentY,
                        mouseX,
                        mouseY,
                        alpha,
                        time,
                        partialTick
                    ) -> drawable.color(drawable.contains(mouseX, mouseY) ? 0xFF447FFF : 0xFF3366FF));
                });
                frame.addChild(DrawableText::create, (drawableText) -> {
                    if (element.isLocked) {
                        drawableText.color(0xFFAAAAAA);
                        drawableText.text(Component.translatable("recipe.xycraft.locked"));
                    } else {
                        // For an id xycraft:machine/press the key becomes
                        // recipe.xycraft.machine.press, because toLanguageKey joins namespace and
                        // path with a dot and the slashes are then replaced.
                        drawableText.text(Component.translatable(
                            "recipe." + element.holder.id().identifier().toLanguageKey().replace('/', '.')
                        ));
                    }

                    // Insets the text by the frame padding plus 5 on the left and shortens it by
                    // 10, which leaves a 5-unit margin on the right as well.
                    drawableText.fillParent()
                        .alignment(DrawableText.Alignment.MIDDLE_LEFT)
                        .dimensions(
                            drawableText.Dimensions.x + frame.Padding.x + 5,
                            drawableText.Dimensions.y + frame.Padding.y,
                            drawableText.Dimensions.width + frame.Padding.width - 10,
                            drawableText.Dimensions.height + frame.Padding.height
                        );
                });
            });
            element.onClick((drawable, mouseX, mouseY, mouseButton, clickState) -> {
                // Acts only on press; release events and locked rows are ignored.
                if (clickState == IClickCallback.Action.Up || element.isLocked) {
                    return false;
                }

                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));

                // Encodes the key with the recipe-registry ResourceKey codec and sends the
                // buffer's backing array; the finally block releases the buffer even if encoding
                // or sending throws.
                ByteBuf networkBuffer = Unpooled.buffer();
                try {
                    ResourceKey.streamCodec(Registries.RECIPE).encode(networkBuffer, element.holder.id());
                    XyCore.Network.send(new SBMenuComponentMessagePacket(1, networkBuffer.array()));
                } finally {
                    networkBuffer.release();
                }

                return true;
            });

            elementConsumer.accept(element);
        }

        // The panel height is set to the content height, which updateScroll uses to turn the
        // scroll fraction into an offset.
        this.scrollPanel
            .dimensions(0, 0, this.scrollPanel.Dimensions.width, i * 32 + 2);

        this.scrollBar.scrollHeight(Dimensions.height, i * 32 + 2);

        return this;
    }

    @Override
    public DrawableRecipeList<T, I> dimensions(float x, float y, float width, float height) {
        return super.dimensions(x, y, width, height).scrollbarWidth(this.scrollbarWidth);
    }

    /**
     * partialPercentage is the scroller's top divided by the bar height. With a 180-high list and
     * 194 of content, the scroller is about 167 high and its top stops at about 13. That gives
     * about 0.072, and 0.072 * 194 puts the panel at y -14, which is exactly content minus list
     * height. The clamp keeps x at 0 and keeps y between min(0, list height - content height) and
     * 0.
     */
    private void updateScroll(float partialPercentage) {
        this.scrollPanel
            .dimensions(0, -partialPercentage * this.scrollPanel.Dimensions.height, this.scrollPanel.Dimensions.width, this.scrollPanel.Dimensions.height)
            .clamp(0, 0, Math.min(0, this.Dimensions.height - this.scrollPanel.Dimensions.height), 0);
    }

    private void applyScissor(DrawableCanvas drawable, GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
        // The clip box runs from 1 unit left of and above the list to 2 units past its right and
        // bottom edges. disableScissor has to run after the panel draws so the clip stops applying
        // to later drawing.
        graphics.enableScissor(
            (int) (this.Dimensions.x + parentX - 1),
            (int) (this.Dimensions.y + parentY - 1),
            (int) (this.Dimensions.x + this.Dimensions.width + parentX + 2),
            (int) (this.Dimensions.y + this.Dimensions.height + parentY + 2)
        );
    }

    private void disableScissor(DrawableCanvas drawable, GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
        graphics.disableScissor();
    }

    @Override
    protected void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
    }
}
