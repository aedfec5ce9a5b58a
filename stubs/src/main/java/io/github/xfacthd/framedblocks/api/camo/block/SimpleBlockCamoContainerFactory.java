// Stand-in for FramedBlocks' SimpleBlockCamoContainerFactory: block camos taken from held block items.
package io.github.xfacthd.framedblocks.api.camo.block;

import io.github.xfacthd.framedblocks.api.camo.CamoContainerFactory;
import io.github.xfacthd.framedblocks.api.camo.TriggerRegistrar;
import io.github.xfacthd.framedblocks.api.util.FramedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.access.ItemAccess;

public class SimpleBlockCamoContainerFactory extends CamoContainerFactory<SimpleBlockCamoContainer> {
    protected BlockState getStateFromItemStack(Level level, BlockPos pos, Player player, ItemAccess itemAccess) {
        if (itemAccess.getResource().getItem() instanceof BlockItem item) {
            return item.getBlock().defaultBlockState();
        }
        return null;
    }

    protected boolean isValidBlock(BlockState camoState, BlockGetter level, BlockPos pos, Player player) {
        return !camoState.is(FramedConstants.Tags.BLOCK_BLACKLIST);
    }

    public ItemStack dropCamo(SimpleBlockCamoContainer container) {
        return new ItemStack(container.getState().getBlock());
    }

    public SimpleBlockCamoContainer handleInteraction(Level level, BlockPos pos, Player player, SimpleBlockCamoContainer camo, ItemStack stack, InteractionHand hand) {
        return camo;
    }

    @Override
    public void registerTriggerItems(TriggerRegistrar registrar) {
    }
}
