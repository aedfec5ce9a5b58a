/*
 * Valve block of a tank multiblock: a non-occluding block with axis, formed and FluidBalance
 * state, whose use tries to form a tank. Using an unformed valve on the server passes its
 * position, the clicked face and the player to TankMultiBlock.tryForm. The block entity from
 * MachinesContent.Valve is the member that exposes the tank's fluid handler. The item form is
 * tinted blue, and the block tint uses the IColored default.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;

public class ValveBlock extends XyBlock.WithEntity implements IColored, ITickable {
    public ValveBlock() {
        // Same construction as the item I/O block, but the entity type comes from
        // MachinesContent.Valve.
        super(MachinesContent.MachineProperties().m_60955_(), MachinesContent.Valve::entity);

        // FluidBalance starts false and is not changed anywhere in this class.
        m_49959_(m_49966_().m_61124_(CoreStateProperties.Axis, Direction.Axis.Y)
                           .m_61124_(MachineStateProperties.Initialized, false)
                           .m_61124_(MachineStateProperties.FluidBalance, false)
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> stateBuilder) {
        super.m_7926_(stateBuilder);
        stateBuilder.m_61104_(CoreStateProperties.Axis);
        stateBuilder.m_61104_(MachineStateProperties.Initialized);
        stateBuilder.m_61104_(MachineStateProperties.FluidBalance);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        BlockEntity blockEntity = level.m_7702_(pos);

        // Forming is tried only on the server and only when the entity at pos is a valve; a formed
        // valve ignores the click.
        if (level instanceof ServerLevel serverLevel && blockEntity instanceof ValveBlockEntity valve) {
            if (!valve.isFormed()) {
                if (player instanceof ServerPlayer serverPlayer) {
                    // The face that was clicked and the server player are passed to tryForm along
                    // with the position.
                    TankMultiBlock.tryForm(serverLevel, pos, hit.m_82434_(), serverPlayer);
                }
            }
        }

        // Returned whether or not forming was tried, so a use on a valve always counts as handled
        // and never falls through to the held item.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * The same outline as the item I/O block: the 1-to-15 box joined with the full cube, built
     * once.
     */
    private static final VoxelShape Shape = Shapes.m_83113_(m_49796_(1, 1, 1, 15, 15, 15),
                                                            m_49796_(0, 0, 0, 16, 16, 16),
                                                            BooleanOp.f_82687_);

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return Shape;
    }

    @Override
    public @NotNull List<ItemStack> m_49635_(@NotNull BlockState state, LootParams.@NotNull Builder builder) {
        return super.m_49635_(state, builder);
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        // Index -1 returns -1; every other layer is blue.
        return index == -1 ? -1 : CustomColors.Blue.getColor();
    }
}
