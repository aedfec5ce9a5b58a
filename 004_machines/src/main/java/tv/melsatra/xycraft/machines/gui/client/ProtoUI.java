/*
 * Client screen for the proto menu at 200 by 192, holding a per-screen context for a refinery
 * recipe and a scroll-physics helper for canvases.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeHolder;

import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.machines.content.recipes.producers.refinery.RefineryRecipe;
import tv.melsatra.xycraft.machines.gui.ProtoMenu;

public class ProtoUI extends BaseMenuUI<ProtoMenu> {

    public ProtoUI(final ProtoMenu menu, final Inventory playerInv, final Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    @Override
    protected void init() {
        super.init();
        var player = Minecraft.getInstance().player;
    }

    /**
     * Pairs a recipe holder with a researched flag, which starts false.
     */
    private static class Context<T extends IRecipeContent<?,T>> {
        public RecipeHolder<T> Recipe;
        public boolean IsResearched = false;
    }

    private final Context<RefineryRecipe> _context = new Context<>();

    private void createRecipeElement(DrawableCanvas canvas, int index, RecipeHolder<RefineryRecipe> holder) {
        
    }

    /**
     * Scroll step with render-tick parameters. It stops when there is no parent, when the content
     * is shorter than its parent, or while the canvas is being dragged. Otherwise it moves by the
     * velocity and clamps y to a 12-pixel margin (parent 100 and content 200 give y between -112
     * and 12). It then adds acceleration into velocity, clears acceleration and damps velocity by
     * 0.96, so a speed of 10 becomes 9.6.
     */
    private void processScrollVelocity(final DrawableCanvas widget, final GuiGraphicsExtractor graphics, final float x, final float y, final double mouseX, final double mouseY, final int depth, final float time, final float partialTick) {
        if (widget.Parent == null) return;
        if (widget.Dimensions.height < widget.Parent.Dimensions.height) return;
        if (widget.isDragging()) return;

        widget.move(widget.Velocity.x, widget.Velocity.y);
        widget.dimensions(
                widget.Dimensions.x,
                Mth.clamp(widget.Dimensions.y, widget.Parent.Dimensions.height - 12 - widget.Dimensions.height, 12),
                widget.Dimensions.width,
                widget.Dimensions.height
        );

        widget.Velocity.add(widget.Acceleration);
        widget.Acceleration.mul(0);
        widget.Velocity.mul(0.96f);
    }
}
