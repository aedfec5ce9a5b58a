/*
 * Removes fluids around the block and empties held fluid containers. On placement and on every
 * neighbour change, removeFluid checks the six adjacent positions. It takes fluid out through
 * bucket pickup where possible and otherwise replaces liquid or fluid-holding blocks with air.
 * Using an item on the block, when FluidVoidEmptiesContainer is on, extracts up to 1000 of the
 * first fluid in the item's handler inside a transaction and plays that fluid's bucket-empty
 * sound. After removal, all six neighbours are notified again.
 */
package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.IFluidSpreadPreventer;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.XyMachines;

public class FluidVoidBlock extends ColoredBlock implements IFluidSpreadPreventer {

    public FluidVoidBlock(BlockBehaviour.Properties properties) {
        super(XyCraftColors.Dark, properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The access writes the emptied container back into the hand when the extraction commits.
        var access = ItemAccess.forPlayerInteraction(player, hand);
        // Null when the held item has no fluid handler, which skips straight to super.
        var handler = access.getCapability(Capabilities.Fluid.ITEM);
        // Needs both the config switch and a held item that exposes a fluid handler.
        if (XyMachines.ServerConfig.FluidVoidEmptiesContainer.get() && handler != null) {
            // Only the first resource is drained, so a container holding several fluids loses at
            // most 1000 of that one per click.
            var fluid = HandlerUtil.getFirstResourceOrDefault(handler, FluidResource.EMPTY);
            int drained = 0;
            if (!fluid.isEmpty()) {
                // Without the commit the transaction would roll the extraction back on close; it
                // commits even when less than 1000 came out.
                try (var transaction = Transaction.open(null)) {
                    drained = handler.extract(fluid, 1000, transaction);
                    transaction.commit();
                }
            }

            // An empty container or a zero extraction falls through to the default use behaviour
            // instead of reporting success.
            if (drained > 0) {
                // The sound plays at the player's position raised by 0.5, and the null player
                // argument sends it to all nearby players including the user.
                SoundEvent soundEvent = fluid.getFluidType().getSound(player, SoundActions.BUCKET_EMPTY);
                if (soundEvent != null) {
                    level.playSound(null, player.getX(), player.getY() + 0.5, player.getZ(), soundEvent, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                return InteractionUtils.sidedSuccess(level.isClientSide());
            }
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState otherState, boolean isMoving) {
        super.onPlace(state, level, pos, otherState, isMoving);
        // Here removeFluid runs after the parent call, while neighborChanged runs it before.
        removeFluid(level, pos);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean isMoving) {
        super.affectNeighborsAfterRemoval(state, level, pos, isMoving);
        // Each of the six neighbours is marked and notified with its unchanged state, flags 3 and
        // recursion limit 512, so they receive block updates now that this block is gone.
        for (Direction d : Direction.values()) {
            BlockPos targetPos = pos.relative(d);
            BlockState targetState = level.getBlockState(targetPos);
            level.markAndNotifyBlock(targetPos, level.getChunkAt(targetPos), targetState, targetState, 3, 512);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation, boolean isMoving) {
        removeFluid(level, pos);
        super.neighborChanged(state, level, pos, block, orientation, isMoving);
    }

    public void removeFluid(Level level, BlockPos pos) {
        // For a waterlogged neighbour, pickupBlock removes the water and the filled bucket it
        // returns is discarded, so the block itself stays. Flowing water gives an empty pickup
        // result and, being a LiquidBlock, becomes air.
        for (Direction direction : Direction.values()) {
            BlockPos targetPos = pos.relative(direction);
            BlockState targetState = level.getBlockState(targetPos);
            Block targetBlock = targetState.getBlock();
            // Only clear the neighbour by force when it could not be picked up as a bucket
            if (!(targetBlock instanceof BucketPickup pickup) || pickup.pickupBlock(null, level, targetPos, targetState).isEmpty()) {
                // Liquid blocks are replaced outright. Other blocks with a non-empty fluid state
                // first drop their resources with their block entity (null if the state has none),
                // then are replaced.
                if (targetBlock instanceof LiquidBlock) level.setBlock(targetPos, Blocks.AIR.defaultBlockState(), 3);
                else if (!targetState.getFluidState().isEmpty()) {
                    BlockEntity blockentity = targetState.hasBlockEntity() ? level.getBlockEntity(targetPos) : null;
                    dropResources(targetState, level, targetPos, blockentity);
                    // Flag 3 sends neighbour updates, so this block's own neighborChanged can run
                    // removeFluid again.
                    level.setBlock(targetPos, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }
}
