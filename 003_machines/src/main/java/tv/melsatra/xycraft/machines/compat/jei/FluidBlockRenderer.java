/*
 * Draws a JEI fluid ingredient through FluidBlockRendering over a 16 by 16 area at the slot
 * origin, using only the stack's fluid so the amount never changes the picture, and gives the
 * fluid's display name as the only tooltip line.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

public class FluidBlockRenderer implements IIngredientRenderer<FluidStack> {
    @Override
    public void render(GuiGraphics graphics, FluidStack ingredient) {
        final var fluid = ingredient.getFluid();

        FluidBlockRendering.render(graphics.m_280168_(), fluid, 0, 0, 16, 16);
    }

    @Override
    public @NotNull List<Component> getTooltip(FluidStack ingredient, TooltipFlag tooltipFlag) {
        return List.of(ingredient.getDisplayName());
    }
}
