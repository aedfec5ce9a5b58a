package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.redstone.Orientation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/**
 * Block whose StateDirection face is the only face that sustains plants. Planters facing the same
 * way form a column; the one touching the plant grows it once for every matching planter stacked
 * behind it (see PlanterTickSystem). This block keeps each planter's place in its column in the
 * Planter attachment.
 */
@EventBusSubscriber(modid = "xycraft_machines")
public class PlanterBlock extends ColoredBlock implements EntityBlock
{
    /**
     * Upper bound for walking a column, so a very long column cannot stall a tick.
     */
    private static final int MAX_COLUMN = 256;

    public PlanterBlock(BlockBehaviour.Properties properties)
    {
        // Random ticks let XyBlock re-add the position to the planter system if it was lost.
        super(XyCraftColors.Green, properties.randomTicks());
        registerDefaultState(defaultBlockState().setValue(CoreStateProperties.StateDirection, Direction.UP));
        registerToPosMap(MachinesAttachments.Systems.PLANTER);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new Entity(pos, state);
    }

    /**
     * Wrench clicks rotate the planter through the shared wrench capability.
     */
    @SubscribeEvent
    private static void registerCapabilities(RegisterCapabilitiesEvent event)
    {
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, (Void) context),
                MachinesContent.Block.Planter.block()
        );
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        super.createBlockStateDefinition(builder);
        builder.add(CoreStateProperties.StateDirection);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx)
    {
        // With the modifier key held, the opposite of the clicked face is stored instead of the
        // face itself.
        Direction direction = ModifierKey.of(ctx.getPlayer())
                ? ctx.getClickedFace().getOpposite()
                : ctx.getClickedFace();
        var state = super.getStateForPlacement(ctx);
        if (state == null) state = defaultBlockState();
        return state.setValue(CoreStateProperties.StateDirection, direction);
    }

    public boolean isFertile(BlockState state, BlockGetter level, BlockPos pos)
    {
        return true;
    }

    @Override
    public TriState canSustainPlant(BlockState state, BlockGetter world, BlockPos pos, Direction facing, BlockState plant)
    {
        // Only the face the planter points at supports a plant, so planters in a column cannot
        // support each other sideways.
        return facing == state.getValue(CoreStateProperties.StateDirection) ? TriState.TRUE : TriState.FALSE;
    }

    //region Column bookkeeping
    // The block entity only exists after onPlace, so every change is handled one tick later.
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving)
    {
        super.onPlace(state, level, pos, oldState, moving);
        level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation, boolean moving)
    {
        super.neighborChanged(state, level, pos, block, orientation, moving);
        level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource randSource)
    {
        if (!state.canSurvive(level, pos))
        {
            level.destroyBlock(pos, true);
            return;
        }
        updateColumn(state, level, pos);
    }

    /**
     * Walks to the front of the column (the planter touching the plant), then back along it,
     * storing in each planter how far it is from the front and how many planters follow it. Only
     * planters in exactly this state belong to the column, so one facing another way ends it.
     */
    private static void updateColumn(BlockState state, Level level, BlockPos pos)
    {
        var dir = state.getValue(CoreStateProperties.StateDirection);
        var front = pos.mutable();
        for (int i = 0; i < MAX_COLUMN && level.getBlockState(front.relative(dir)) == state; i++)
            front.move(dir);

        int length = 1;
        var cursor = front.mutable();
        while (length < MAX_COLUMN && level.getBlockState(cursor.move(dir.getOpposite())) == state)
            length++;

        cursor.set(front);
        for (int i = 0; i < length; i++, cursor.move(dir.getOpposite()))
        {
            if (!(level.getBlockEntity(cursor) instanceof Entity entity)) continue;
            var data = entity.getData(MachinesAttachments.Block.Planter);
            int behind = length - 1 - i;
            if (data.DistanceToSoil == i && data.DistanceToLength == behind) continue;
            data.DistanceToSoil = i;
            data.DistanceToLength = behind;
            entity.setChanged();
        }
    }
    //endregion

    public static class Entity extends XyBlockEntity
    {
        public Entity(BlockPos pos, BlockState state)
        {
            super(MachinesContent.Block.Planter.entity(), pos, state);
        }
    }

}
