/*
 * Defines the item I/O block of a tank multiblock, a non-occluding block whose state carries an
 * axis, a formed flag and a FluidMode. A wrench-like use cycles FluidMode. The block entity,
 * supplied through MachinesContent.ItemIo, reads FluidMode to decide whether its item handler
 * fills or drains the tank. So a mode change rewrites the state, pushes block updates, then
 * rebuilds the entity's handlers. FluidMode also sets the tint: FILL and DRAIN have fixed colours,
 * and any other mode uses the IColored default.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.blocks.properties.FluidMode;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;

public class ItemIOBlock extends XyBlock.WithEntity implements IColored {
    public ItemIOBlock() {
        // Built from the shared machine properties with occlusion turned off; the block entity
        // type comes from MachinesContent.ItemIo.
        super(MachinesContent.MachineProperties().m_60955_(), MachinesContent.ItemIo::entity);

        // A placed block starts on the Y axis, not formed and in FILL mode; TankMemberBlockEntity
        // later rewrites the axis and formed flag when tanks are joined or left.
        m_49959_(m_49966_().m_61124_(CoreStateProperties.Axis, Direction.Axis.Y)
                           .m_61124_(MachineStateProperties.Initialized, false)
                           .m_61124_(MachineStateProperties.FluidMode, FluidMode.FILL));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> stateBuilder) {
        // Every property set in the constructor's default state must be registered here, or
        // setting it there fails.
        super.m_7926_(stateBuilder);
        stateBuilder.m_61104_(CoreStateProperties.Axis);
        stateBuilder.m_61104_(MachineStateProperties.Initialized);
        stateBuilder.m_61104_(MachineStateProperties.FluidMode);
    }

    /**
     * The outline joins a 1-to-15 inner box with the full 0-to-16 cube; it is built once and
     * shared by all states.
     */
    private static final VoxelShape Shape = Shapes.m_83113_(m_49796_(1, 1, 1, 15, 15, 15),
                                                            m_49796_(0, 0, 0, 16, 16, 16),
                                                            BooleanOp.f_82687_);


    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // Only a wrench-like action with the item in the used hand cycles the mode; any other use
        // goes to the superclass.
        if (IWrenchUse.hasWrenchLikeAction(player, player.m_21120_(hand), true)) {
            BlockState newState = state.m_61122_(MachineStateProperties.FluidMode);
            BlockEntity blockEntity = level.m_7702_(pos);
            // The new state is written before the handlers are rebuilt, so setupTankCaps, which
            // reads FluidMode from the entity's state, sees the new mode.
            level.m_46597_(pos, newState);
            // Both calls pass the same state as old and new, so they only push the change to
            // clients and neighbours; 512 is the update recursion limit.
            level.m_7260_(pos, newState, newState, 3);
            level.markAndNotifyBlock(pos, level.m_46745_(pos), newState, newState, 3, 512);
            if (blockEntity instanceof TankMemberBlockEntity memberBlockEntity) {
                // Old handlers are invalidated first so anything holding the previous fill or
                // drain handler drops it.
                memberBlockEntity.invalidateTankCaps();
                blockEntity.m_6596_();
                // getMultiBlocks yields at most one tank, so this rebuilds the handler for that
                // tank, or does nothing when no single usable tank exists.
                memberBlockEntity.getMultiBlocks().forEach(memberBlockEntity::setupTankCaps);
            }

            // Success on the client and consume on the server, so the click counts as handled on
            // both sides.
            return InteractionResult.m_19078_(level.m_5776_());
        }

        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return Shape;
    }

    @Override
    public int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        FluidMode mode = state.m_61143_(MachineStateProperties.FluidMode);
        // FILL uses the shared green and DRAIN a fixed ARGB constant; other modes defer to the
        // interface default.
        if (mode == FluidMode.FILL) return CustomColors.Green.getColor();
        if (mode == FluidMode.DRAIN) return 0xFFE78122;
        return IColored.super.getColorOfBlock(state, level, pos, index);
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        // Index -1 returns -1; every other layer is tinted green, the FILL colour that a placed
        // block starts with.
        return index == -1 ? -1 : CustomColors.Green.getColor();
    }
}
