package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.IFluidSpreadPreventer;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.world.content.WorldContent;

/**
 * Clears fluid from its six neighbours when updated. When enabled in config, it can also empty a
 * held fluid container.
 */
public class FluidVoidBlock extends ColoredBlock implements IFluidSpreadPreventer {

    public FluidVoidBlock() {
        super(CustomColors.Dark, WorldContent.KiviProperties());
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        var item = player.m_21120_(interactionHand);
        var optional = item.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve();
        // Needs both the config switch and a held item that exposes FLUID_HANDLER_ITEM.
        if (MachinesConfig.FluidVoidEmptiesContainer.get() && optional.isPresent()) {
            var handler = optional.get();
            // Drains at most 1000 mB, one bucket, per use.
            FluidStack drained = handler.drain(1000, IFluidHandler.FluidAction.EXECUTE);

            // The hand gets the handler's container even when nothing was drained.
            player.m_21008_(interactionHand, handler.getContainer());
            if (drained.getAmount() > 0) {
                // The fluid type may have no empty sound; null plays nothing.
                SoundEvent soundEvent = drained.getFluid().getFluidType().getSound(player, SoundActions.BUCKET_EMPTY);
                if (soundEvent != null) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), soundEvent, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }
        // Reached when disabled, when there is no handler, or when nothing was drained.
        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    @Override
    public void m_6807_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState otherState, boolean isMoving) {
        super.m_6807_(state, level, pos, otherState, isMoving);
        // Here removeFluid runs after the parent call, while m_6861_ runs it before.
        removeFluid(level, pos);
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState otherState, boolean isMoving) {
        super.m_6810_(state, level, pos, otherState, isMoving);
        // Notifies all six neighbours with flags 3 and a recursion limit of 512.
        for (Direction d : Direction.values()) {
            BlockPos targetPos = pos.m_121945_(d);
            BlockState targetState = level.m_8055_(targetPos);
            level.markAndNotifyBlock(targetPos, level.m_46745_(targetPos), targetState, targetState, 3, 512);
        }
    }

    @Override
    public void m_6861_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Block block, @NotNull BlockPos otherPos, boolean isMoving) {
        removeFluid(level, pos);
        super.m_6861_(state, level, pos, block, otherPos, isMoving);
    }

    public void removeFluid(@NotNull Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos targetPos = pos.m_121945_(direction);
            BlockState targetState = level.m_8055_(targetPos);
            Block targetBlock = targetState.m_60734_();
            // Only clear the neighbour by force when it could not be picked up as a bucket
            if (!(targetBlock instanceof BucketPickup pickup) || pickup.m_142598_(level, targetPos, targetState).m_41619_()) {
                // Liquid blocks are replaced outright. Other blocks with a non-empty fluid state
                // first go through m_49892_ with their block entity (null if the state has none),
                // then are replaced.
                if (targetBlock instanceof LiquidBlock) level.m_7731_(targetPos, Blocks.f_50016_.m_49966_(), 3);
                else if (!targetState.m_60819_().m_76178_()) {
                    BlockEntity blockentity = targetState.m_155947_() ? level.m_7702_(targetPos) : null;
                    m_49892_(targetState, level, targetPos, blockentity);
                    level.m_7731_(targetPos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }
}
