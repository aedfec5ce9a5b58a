/*
 * Holds the shared behaviour of selector blocks. Each one is a side-mounted part with a block
 * entity, a two-part tooltip, a creative tint on its first layer and a fixed model shape.
 * Subclasses pass their entity constructor and add their own capability registration and use
 * handling.
 */
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import tv.melsatra.xycraft.api.utils.NotableColors;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;

public abstract class BaseSelectorBlock extends SidePartBlock.WithEntity implements ITintableBlock, EntityBlock {
    protected BaseSelectorBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, XyBlockEntity> entity) {
        // Random ticks are switched on for every selector before the properties reach the
        // side-part base.
        super(properties.randomTicks(), entity);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        // The first key renders gold and the second renders gray, appended to it so both appear on
        // one tooltip line.
        tooltipAdder.accept(Component.translatable(getToolTipKey(0)).withStyle(ChatFormatting.GOLD).append(Component.translatable(getToolTipKey(1)).withStyle(ChatFormatting.GRAY)));
    }

    // Only the first tint layer takes the creative color
    public int getColor(BlockState state, BlockAndLightGetter level, BlockPos pos, int index) {
        // Returning -1 leaves every other layer untinted.
        return index == 0 ? NotableColors.Creative.getColor() : -1;
    }

    /**
     * Measured in sixteenths of a block, this is an 8 by 8 post 10 units tall, spanning 4 to 12 on
     * x and z and standing on the down face.
     */
    public VoxelShape getDownShapeForBaking() {
        return box(4, 0, 4, 12, 10, 12);
    }
}
