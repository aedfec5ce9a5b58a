/*
 * Block type for connected override blocks, whose item tooltip shows a single gray line.
 */
package tv.melsatra.xycraft.override.content.blocks;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.state.BlockBehaviour;

import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;

public class ConnectedOverrideBlock extends XyBlock implements ITooltipProvider {
  public ConnectedOverrideBlock(BlockBehaviour.Properties properties) {
    super(properties);
  }

  /**
   * Adds one line: the translation of the key getToolTipKey gives for index 0, styled gray. The
   * context, display and flag arguments are not used.
   */
  @Override
  public void appendHoverText(ItemStack itemStack, Item.TooltipContext level, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipData, TooltipFlag tooltipFlag) {
    tooltipData.accept(Component.translatable(getToolTipKey(0)).withStyle(ChatFormatting.GRAY));
  }
}
