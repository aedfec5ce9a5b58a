/*
 * Lets FramedBlocks frames wear colorable XyCraft blocks as camouflage. Applying a block item sets
 * the camo state, and a dye used on the camo swaps in the matching color variant. Removing the
 * camo drops the white variant. Dyeable block-item roots trigger application, and the framed
 * hammer triggers removal.
 */
package tv.melsatra.xycraft.core.compat.framedblocks;

import io.github.xfacthd.framedblocks.api.camo.TriggerRegistrar;
import io.github.xfacthd.framedblocks.api.camo.block.SimpleBlockCamoContainer;
import io.github.xfacthd.framedblocks.api.camo.block.SimpleBlockCamoContainerFactory;
import io.github.xfacthd.framedblocks.api.util.FramedConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.access.ItemAccess;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.ColorableBlock;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.utils.DyeColors;

public final class RainbowBlockCamoContainerFactory extends SimpleBlockCamoContainerFactory {
    /**
     * With no dye in the off hand, the held block's default state is used as is. With a dye, a
     * colorable block yields the default entry of its color map instead. Anything else gives null,
     * so no camo is applied.
     */
    protected @Nullable BlockState getStateFromItemStack(Level level, BlockPos pos, Player player, ItemAccess itemAccess) {
        if (itemAccess.getResource().getItem() instanceof BlockItem item) {
            DyeColor dye = DyeColor.getColor(player.getItemInHand(InteractionHand.OFF_HAND));
            if (dye == null) return item.getBlock().defaultBlockState();
            if (item.getBlock() instanceof ColorableBlock<?> colorableBlock)
                return colorableBlock.getDefaultFromMap().block().defaultBlockState();
        }
        return null;
    }

    @Override public ItemStack dropCamo(SimpleBlockCamoContainer container) {
        // Colorable camos drop the White variant whatever color the frame shows; other blocks drop
        // themselves.
        if (container.getState().getBlock() instanceof ColorableBlock<?> colorableBlock)
            return new ItemStack(((BlockContent) colorableBlock.getMap().get(DyeColors.White)).block());
        else
            return new ItemStack(container.getState().getBlock());
    }

    protected boolean isValidBlock(BlockState camoState, BlockGetter level, BlockPos pos, @Nullable Player player) {
        // A valid camo must be outside the FramedBlocks blacklist tag, be a ColorableBlock and
        // render as a solid block.
        return !camoState.is(FramedConstants.Tags.BLOCK_BLACKLIST) && (camoState.getBlock() instanceof ColorableBlock<?>) && camoState.isSolidRender();
    }

    @Override
    public SimpleBlockCamoContainer handleInteraction(Level level, BlockPos pos, Player player, SimpleBlockCamoContainer camo, ItemStack stack, InteractionHand hand) {
        DyeColor dye = DyeColor.getColor(stack);
        // Only a dye on a colorable camo changes it: the block is replaced with the map entry for
        // the dye's color, keeping the current state's properties. A dye of the current color
        // returns the camo unchanged.
        if (dye != null && camo.getState().getBlock() instanceof ColorableBlock<?> colorableBlock) {
            DyeColors target = DyeColors.from(dye);
            if (colorableBlock.ColorSource != target)
                return camo.copyWithState(((BlockContent) colorableBlock.getMap().get(target)).block().withPropertiesOf(camo.getState()));
        }
        return camo;
    }

    public void registerTriggerItems(TriggerRegistrar registrar) {
        for (Item item : ContentMap.getDyeableItemBlockRoots())
            registrar.registerApplicationItem(item);
        registrar.registerRemovalItem(FramedConstants.Objects.FRAMED_HAMMER.value());
    }
}
