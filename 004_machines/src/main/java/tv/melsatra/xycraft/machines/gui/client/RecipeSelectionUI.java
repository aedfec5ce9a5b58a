/*
 * Shared base for recipe picker screens: a screen fixed at 200 wide, with height from the
 * subclass, filled with a green frame and a scrolling recipe list. Subclasses supply only the
 * height and the recipe map.
 */
package tv.melsatra.xycraft.machines.gui.client;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;

import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableRecipeList;
import tv.melsatra.xycraft.machines.gui.RecipeSelectionMenu;

public abstract class RecipeSelectionUI<T extends Recipe<I>, I extends RecipeInput> extends BaseMenuUI<RecipeSelectionMenu> {

    public RecipeSelectionUI(RecipeSelectionMenu menu, Inventory playerInv, Component title, int height) {
        super(menu, playerInv, title, 200, height);
    }

    /**
     * Looked up during init and handed to the list together with menu.recipes(), so it must be
     * ready before the screen initializes.
     */
    public abstract Map<ResourceKey<T>, RecipeHolder<T>> getRecipeMap();

    @Override
    protected void init() {
        super.init();
        // The inner canvas sits 2 pixels inside the frame's padding and is a further 5 narrower
        // and 4 shorter than the plain padding inset. The list fills it, uses an 8-pixel scrollbar
        // and stretches each entry to full width.
        rootCanvas.addChild(DrawableFrame::create,frame -> frame
                .fillParent()
                .addChild(DrawableBackground::create, drawableBackground -> drawableBackground.fillParent().color(0xFF20AA70))
                .addChild(DrawableCanvas::create, canvas -> canvas
                        .fillParent()
                        .dimensions(frame.Padding.x + 2,frame.Padding.y + 2,canvas.Dimensions.width - frame.Padding.x + frame.Padding.width - 5,canvas.Dimensions.height - frame.Padding.y + frame.Padding.height - 4)
                        .addChild(DrawableRecipeList::<T, I>create, list -> list.fillParent().scrollbarWidth(8).recipes(menu.recipes(),getRecipeMap(),DrawableWidget::fillParentHorizontal)
                )));
    }
}
