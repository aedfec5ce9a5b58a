/*
 * A directional plate that lights whatever is in front of it when it gets a redstone signal.
 * neighborChanged turns it on at once, setting Powered and calling On at the position in its
 * StateDirection. Turning off waits for a scheduled tick, which clears Powered and removes fire in
 * front. Facing up, it also supplies a bubble column whose direction follows Powered and hurts
 * living entities stepping on it while powered; the column is refreshed by scheduled ticks from
 * placement and from water appearing above. Powered plates report themselves flammable and a fire
 * source on their facing side only, and wrench clicks rotate them.
 */
package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.redstone.Orientation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.enums.BubbleColumnDirection;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class IgnitionPlateBlock extends ColoredBlock {

    public IgnitionPlateBlock(BlockBehaviour.Properties properties) {
        super(XyCraftColors.Red, properties);
        // The default state faces up and is unpowered, the same Powered value that
        // getStateForPlacement forces.
        registerDefaultState(defaultBlockState().setValue(CoreStateProperties.Powered, false).setValue(CoreStateProperties.StateDirection, Direction.UP));
    }

    /**
     * Wrench clicks rotate the plate through the shared wrench capability.
     */
    @SubscribeEvent
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Registered for the IgnitionPlate block only; the handler casts the context to Void and
        // hands everything to the common rotate logic.
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, (Void) context),
                MachinesContent.Block.IgnitionPlate.block()
        );
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Only an up-facing plate with water above schedules a tick 20 ticks out. That tick
        // refreshes the bubble column.
        if (state.getValue(CoreStateProperties.StateDirection) == Direction.UP && direction == Direction.UP && neighborState.is(Blocks.WATER)) {
            scheduledTickAccess.scheduleTick(pos, this, 20);
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // True only for the face the plate points at while powered; other faces, and every face
        // when unpowered, are not flammable.
        return state.getValue(CoreStateProperties.Powered) && direction == state.getValue(CoreStateProperties.StateDirection);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CoreStateProperties.StateDirection);
        builder.add(CoreStateProperties.Powered);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The plate faces the clicked face, or away from it when the modifier key is held:
        // clicking the top of a block gives UP, or DOWN with the modifier.
        Direction direction = ModifierKey.of(ctx.getPlayer()) ? ctx.getClickedFace().getOpposite() : ctx.getClickedFace();
        var state = super.getStateForPlacement(ctx);
        // Falls back to the default state when the parent returns null, so Direction and Powered
        // can always be set.
        if (state == null) state = defaultBlockState();
        // A new plate always starts unpowered, even beside an active signal; the tick scheduled in
        // onPlace picks that signal up.
        return state.setValue(CoreStateProperties.StateDirection, direction).setValue(CoreStateProperties.Powered, false);
    }

    public boolean isFireSource(BlockState state, LevelReader level, BlockPos pos, Direction direction) {
        // Same rule as isFlammable: a powered up-facing plate counts as a fire source only for its
        // top face.
        return state.getValue(CoreStateProperties.Powered) && direction == state.getValue(CoreStateProperties.StateDirection);
    }

    public boolean shouldCheckWeakPower(BlockState state, SignalGetter level, BlockPos pos, Direction side) {
        // Returns false in every case, so redstone checks never treat this block as passing on
        // weak power.
        return false;
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        // Refuses a connection only for the direction opposite StateDirection; an up-facing plate
        // returns false for DOWN and true for the other five and for null.
        return direction != state.getValue(CoreStateProperties.StateDirection).getOpposite();
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, @Nullable Orientation orientation, boolean isMoving) {
        var dir = state.getValue(CoreStateProperties.StateDirection);
        var powered = state.getValue(CoreStateProperties.Powered);
        var activationPos = pos.relative(dir);
        // Client calls are ignored. Work happens only when Powered differs from the neighbour
        // signal. Turning on is immediate and lights the front. Turning off waits 2 ticks for the
        // scheduled tick to re-check.
        if (!level.isClientSide() && (powered != level.hasNeighborSignal(pos))) {
            // Powered but without a signal, the state is left alone and tick re-checks after 2
            // ticks, so a signal gap shorter than that does not turn the plate off.
            if (powered) level.scheduleTick(pos, this, 2);
            else {
                // Flag 2 only syncs clients, so this state change sends no neighbour updates.
                level.setBlock(pos, state.setValue(CoreStateProperties.Powered, true), 2);
                // The front state is read again after setBlock rather than taken from before it.
                On(level.getBlockState(activationPos), level, activationPos, dir);
            }
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
        // For up-facing plates the column is refreshed on every scheduled tick, before Powered
        // changes, so it uses the state passed in.
        super.tick(state, level, pos, rand);
        var dir = state.getValue(CoreStateProperties.StateDirection);
        if (dir == Direction.UP)
            BubbleColumnBlock.updateColumn(level, pos.above(), state);

        var activationPos = pos.relative(dir);
        // Clears Powered only once the signal is gone. Then fire in front, if present, is replaced
        // by air. An unpowered plate that finds a signal turns on and lights the front.
        if (state.getValue(CoreStateProperties.Powered) && !level.hasNeighborSignal(pos)) {
            level.setBlock(pos, state.setValue(CoreStateProperties.Powered, false), 2);

            // Only plain fire is removed; a campfire or candle in front stays lit, since On set
            // LIT on it rather than placing fire.
            if (level.getBlockState(activationPos).is(Blocks.FIRE))
                level.setBlockAndUpdate(pos.relative(dir), Blocks.AIR.defaultBlockState());
        } else if (!state.getValue(CoreStateProperties.Powered) && level.hasNeighborSignal(pos)) {
            // Covers a signal that arrived without a neighbour change, such as one already present
            // when onPlace scheduled this tick.
            level.setBlock(pos, state.setValue(CoreStateProperties.Powered, true), 2);
            On(level.getBlockState(activationPos), level, activationPos, dir);
        }
    }

    public void On(BlockState state, Level level, BlockPos pos, Direction direction) {
        // Campfires, candles and candle cakes get LIT set to true. Other blocks are lit only if
        // BaseFireBlock.canBePlacedAt allows, using the state from getState, written with flags
        // 11.
        if (!CampfireBlock.canLight(state) && !CandleBlock.canLight(state) && !CandleCakeBlock.canLight(state)) {
            // Whether fire may go there is decided by BaseFireBlock.canBePlacedAt for this
            // position and the plate's facing.
            if (BaseFireBlock.canBePlacedAt(level, pos, direction)) {
                // Pitch falls between 0.8 and just under 1.2: 0.8 plus a random float below 1
                // times 0.4.
                level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.4F + 0.8F);
                BlockState fireState = BaseFireBlock.getState(level, pos);
                level.setBlock(pos, fireState, 11);
            }
        } else {
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.4F + 0.8F);
            // Flags 11 combine 1, 2 and 8: neighbour updates, client sync and an immediate
            // re-render.
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, true), 11);
        }
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean piston) {
        // Always schedules a tick 20 ticks out, which builds the column above when facing up and
        // picks up a signal already present. super is not called.
        level.scheduleTick(pos, this, 20);
    }

    /**
     * Only up-facing plates supply a bubble column. Powered plates drag down like magma; unpowered
     * ones push up like soul sand.
     */
    @Override
    public BubbleColumnDirection getBubbleColumnDirection(BlockState state) {
        if (state.getValue(CoreStateProperties.StateDirection) != Direction.UP) return BubbleColumnDirection.NONE;
        return state.getValue(CoreStateProperties.Powered) ? BubbleColumnDirection.DOWNWARD : BubbleColumnDirection.UPWARD;
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Deals 1.0 damage only when facing up and powered. Entities stepping carefully and
        // non-living ones are spared.
        if (state.getValue(CoreStateProperties.StateDirection) == Direction.UP && state.getValue(CoreStateProperties.Powered)) {
            // The ServerLevel check also means no damage is dealt on the client.
            if (!entity.isSteppingCarefully() && entity instanceof LivingEntity && level instanceof ServerLevel serverLevel) {
                entity.hurtServer(serverLevel, level.damageSources().hotFloor(), 1.0F);
            }
        }
        super.stepOn(level, pos, state, entity);
    }

}
