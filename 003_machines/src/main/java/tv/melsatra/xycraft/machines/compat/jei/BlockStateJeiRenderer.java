/*
 * Gives JEI a renderer for BlockState ingredients whose render method draws nothing, so the
 * tooltip, a single line built from m_49954_ on the state's m_60734_ result, is all this renderer
 * shows.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class BlockStateJeiRenderer implements IIngredientRenderer<BlockState> {
    @Override
    public void render(GuiGraphics graphics, @NotNull BlockState ingredient) {
    }

    @Override
    public List<Component> getTooltip(BlockState ingredient, TooltipFlag tooltipFlag) {
        return List.of(ingredient.m_60734_().m_49954_());
    }
}
