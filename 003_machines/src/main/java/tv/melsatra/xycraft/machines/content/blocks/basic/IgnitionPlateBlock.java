package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IBubbleColumnProvider;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.world.content.WorldContent;

/**
 * Directional plate with a Powered flag. On power it lights the block in front. Facing up, it
 * drives a bubble column and hurts living entities while powered.
 */
public class IgnitionPlateBlock extends ColoredBlock implements IBubbleColumnProvider {

    public IgnitionPlateBlock() {
        super(CustomColors.Red, WorldContent.KiviProperties());
        // Defaults to facing up and unpowered.
        m_49959_(m_49966_().m_61124_(CoreStateProperties.Powered, false).m_61124_(CoreStateProperties.StateDirection, Direction.UP));
    }

    @Override
    public BlockState rotate(BlockState state, LevelAccessor level, BlockPos pos, Rotation direction) {
        return super.rotate(state, level, pos, direction);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult) {
        if (IWrenchUse.hasWrenchLikeAction(player, player.m_21120_(interactionHand), true)) {
            InteractionResult wrenchResult = IWrenchUse.rotate(state, level, pos, hitResult);
            if (wrenchResult != null) return wrenchResult;
        }
        return super.m_6227_(state, level, pos, player, interactionHand, hitResult);
    }

    @Override
    public @NotNull BlockState m_7417_(@NotNull BlockState state, @NotNull Direction direction, @NotNull BlockState neighborState, @NotNull LevelAccessor level, @NotNull BlockPos pos, @NotNull BlockPos neighborPos) {
        // Only an up-facing plate with f_49990_ above schedules a tick 20 ticks out. That tick
        // refreshes the bubble column.
        if (state.m_61143_(CoreStateProperties.StateDirection) == Direction.UP && direction == Direction.UP && neighborState.m_60713_(Blocks.f_49990_)) {
            level.m_186460_(pos, this, 20);
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Counts as flammable only on its facing side and only while powered; isFireSource uses
        // the same rule.
        return state.m_61143_(CoreStateProperties.Powered) && direction == state.m_61143_(CoreStateProperties.StateDirection);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(CoreStateProperties.StateDirection);
        builder.m_61104_(CoreStateProperties.Powered);
    }

    @Override
    public @NotNull BlockState m_5573_(BlockPlaceContext ctx) {
        // Holding the modifier key flips the facing to point back at the placer.
        Direction direction = ModifierKeyCapability.of(ctx.m_43723_()) ? ctx.m_43719_().m_122424_() : ctx.m_43719_();
        return m_49966_().m_61124_(CoreStateProperties.StateDirection, direction).m_61124_(CoreStateProperties.Powered, false);
    }

    public boolean isFireSource(BlockState state, LevelReader level, BlockPos pos, Direction direction) {
        return state.m_61143_(CoreStateProperties.Powered) && direction == state.m_61143_(CoreStateProperties.StateDirection);
    }

    public boolean shouldCheckWeakPower(BlockState state, SignalGetter level, BlockPos pos, Direction side) {
        // Always false, whatever the side.
        return false;
    }

    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        // Accepts connections from every side but the back; a null direction is accepted.
        return direction != state.m_61143_(CoreStateProperties.StateDirection).m_122424_();
    }

    @Override
    public void m_6861_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Block neighbor, @NotNull BlockPos neighborPos, boolean isMoving) {
        var dir = state.m_61143_(CoreStateProperties.StateDirection);
        var powered = state.m_61143_(CoreStateProperties.Powered);
        var activationPos = pos.m_121945_(dir);
        // Client calls are ignored. Work happens only when Powered differs from m_276867_. Turning
        // on is immediate and lights the front. Turning off waits 2 ticks for the scheduled tick
        // to re-check.
        if (!level.m_5776_() && (powered != level.m_276867_(pos))) {
            if (powered) level.m_186460_(pos, this, 2);
            else {
                level.m_7731_(pos, state.m_61124_(CoreStateProperties.Powered, true), 2);
                // Reads the front state only after Powered is stored, so the lit block is whatever
                // is there now.
                On(level.m_8055_(activationPos), level, activationPos, dir);
            }
        }
        if (!level.m_276867_(pos)) {
            state.m_61124_(CoreStateProperties.Powered, false);
        }
    }

    @Override
    public void m_213897_(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource rand) {
        super.m_213897_(state, level, pos, rand);
        var dir = state.m_61143_(CoreStateProperties.StateDirection);
        // When facing up, the bubble column above is refreshed on every scheduled tick, powered or
        // not.
        if (dir == Direction.UP)
            BubbleColumnBlock.m_152707_(level, pos.m_7494_(), state);

        var activationPos = pos.m_121945_(dir);
        // Clears Powered only once the signal is gone. Then f_50083_ in front, if present, is
        // replaced by f_50016_.
        if (state.m_61143_(CoreStateProperties.Powered) && !level.m_276867_(pos)) {
            level.m_7731_(pos, state.m_61124_(CoreStateProperties.Powered, false), 2);

            if (level.m_8055_(activationPos).m_60713_(Blocks.f_50083_))
                level.m_46597_(pos.m_121945_(dir), Blocks.f_50016_.m_49966_());
        }
        if (!level.m_276867_(pos)) {
            state.m_61124_(CoreStateProperties.Powered, false);
        }
    }

    public void On(BlockState state, @NotNull Level level, BlockPos pos, Direction direction) {
        // Campfires, candles and candle cakes get f_61443_ set to true. Other blocks are lit only
        // if BaseFireBlock.m_49255_ allows, using the state from m_49245_, written with flags 11.
        if (!CampfireBlock.m_51321_(state) && !CandleBlock.m_152845_(state) && !CandleCakeBlock.m_152910_(state)) {
            if (BaseFireBlock.m_49255_(level, pos, direction)) {
                level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
                BlockState fireState = BaseFireBlock.m_49245_(level, pos);
                level.m_7731_(pos, fireState, 11);
            }
        } else {
            level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, true), 11);
        }
    }

    @Override
    public void m_6807_(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean piston) {
        // Always schedules a tick 20 ticks out, which builds the column above when facing up.
        // super is not called.
        level.m_186460_(pos, this, 20);
    }

    @Override
    public boolean hasDrag(LevelReader level, BlockPos pos, BlockState state) {
        // Only up-facing plates supply a bubble column; getDrag then follows Powered.
        return state.m_61143_(CoreStateProperties.StateDirection) == Direction.UP;
    }

    @Override
    public boolean getDrag(LevelReader level, BlockPos pos, BlockState state) {
        return state.m_61143_(CoreStateProperties.Powered);
    }

    @Override
    public void m_141947_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Entity entity) {
        // Deals 1.0 damage only when facing up and powered. Entities where m_20161_ is true,
        // non-living ones, and those passing the enchantment check are spared.
        if (state.m_61143_(CoreStateProperties.StateDirection) == Direction.UP && state.m_61143_(CoreStateProperties.Powered)) {
            if (!entity.m_20161_() && entity instanceof LivingEntity && !EnchantmentHelper.m_44938_((LivingEntity) entity)) {
                entity.m_6469_(level.m_269111_().m_269047_(), 1.0F);
            }
        }
        super.m_141947_(level, pos, state, entity);
    }

}
