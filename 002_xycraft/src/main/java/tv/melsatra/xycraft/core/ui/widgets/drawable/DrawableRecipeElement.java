/*
 * Holds one recipe for a list row and decides at construction whether it is locked for the local
 * player. A recipe is locked only when it declares a required stage, a player exists, and that
 * player fails the stage's test. drawWidget paints nothing, so the row's look comes from the
 * children its owner adds.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableRecipeElement<T extends Recipe<?>> extends DrawableWidget<DrawableRecipeElement<T>> {
    public final RecipeHolder<T> holder;
    public final boolean isLocked;

    /**
     * isLocked is final, so a stage the player gains later does not unlock this element.
     */
    protected DrawableRecipeElement(RecipeHolder<T> holder) {
        this.holder = holder;
        LocalPlayer player = Minecraft.getInstance().player;
        if (holder.value() instanceof IRecipeContent.WithStage<?, ?> stageRecipe && player != null) {
            IStage stage = stageRecipe.requiredStage();
            this.isLocked = stage != null && !stage.test(player);
        } else {
            this.isLocked = false;
        }
    }

    @Override
    protected void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
    }
}
