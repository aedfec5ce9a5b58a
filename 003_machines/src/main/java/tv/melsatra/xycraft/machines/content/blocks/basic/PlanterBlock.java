package tv.melsatra.xycraft.machines.content.blocks.basic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.IPlantable;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.blocks.prototype.GrowableImplementations;
import tv.melsatra.xycraft.core.content.blocks.prototype.GrowthType;
import tv.melsatra.xycraft.core.content.blocks.prototype.IGrowableBlock;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.world.content.WorldContent;

/**
 * Block whose StateDirection face is the only face that sustains plants. Each random tick it grows
 * the plant on that face once for every matching planter stacked behind it.
 */
public class PlanterBlock extends ColoredBlock
{
    public PlanterBlock()
    {
        super(CustomColors.Green, WorldContent.KiviProperties().m_60977_());
        m_49966_().m_61124_(CoreStateProperties.StateDirection, Direction.UP);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        super.m_7926_(builder);
        builder.m_61104_(CoreStateProperties.StateDirection);
    }

    @NotNull
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx)
    {
        // With the modifier key held, m_122424_ of the clicked face is stored instead of the face
        // itself.
        Direction direction = ModifierKeyCapability.of(ctx.m_43723_())
                ? ctx.m_43719_().m_122424_()
                : ctx.m_43719_();
        return m_49966_().m_61124_(CoreStateProperties.StateDirection, direction);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult)
    {
        // A wrench-like action rotates the block. When rotate returns null, normal interaction
        // continues.
        if (IWrenchUse.hasWrenchLikeAction(player, player.m_21120_(interactionHand), true))
        {
            InteractionResult wrenchResult = IWrenchUse.rotate(state, level, pos, hitResult);
            if (wrenchResult != null)
            {
                return wrenchResult;
            }
        }

        return super.m_6227_(state, level, pos, player, interactionHand, hitResult);
    }

    @Override
    public boolean isFertile(BlockState state, BlockGetter level, BlockPos pos)
    {
        return true;
    }

    @Override
    public boolean canSustainPlant(@NotNull BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull Direction facing, @NotNull IPlantable plantable)
    {
        // Only the face the planter points at supports a plant, so planters in a column cannot
        // support each other sideways.
        return facing == state.m_61143_(CoreStateProperties.StateDirection);
    }

    @Override
    public void m_213897_(BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource randSource)
    {
        if (!state.m_60710_(level, pos))
        {
            level.m_46961_(pos, true);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void m_213898_(@NotNull BlockState blockState, ServerLevel level, BlockPos pos, @NotNull RandomSource randSource)
    {
        // Part 1 - Getting the block we want to farm
        Direction dir = blockState.m_61143_(CoreStateProperties.StateDirection);
        // Stacked planters sit on this side, away from the plant.
        Direction supportingPlanterDirection = dir.m_122424_();
        BlockPos plantLocation = pos.m_121945_(dir);
        BlockState focusedBlockState = level.m_8055_(plantLocation);
        Block plantBlock = focusedBlockState.m_60734_();
        // Counts this planter plus each block behind it whose state is identical. The == on states
        // means a planter facing another way or in another state ends the run. With two matching
        // planters behind and a higher limit, the count is 3.
        int planterCount = 1;

        // Nothing grows when the block in front is another planter or when m_60795_ holds.
        if (plantBlock != MachinesContent.Planter.block() && !focusedBlockState.m_60795_())
        {
            // Part 2 - Figuring out how much we can farm
            for (; level.m_8055_(pos.m_5484_(supportingPlanterDirection, planterCount)) == blockState && planterCount <= MachinesConfig.PlanterLimit.get(); planterCount++)
            {
            }
            // START DECISION TREE
            Map<Block, IGrowableBlock> growableMap = new HashMap<>();

            // 3 tall crops (grow upwards only):
            growableMap.put(Blocks.f_50128_, GrowableImplementations.ThreeTall);
            growableMap.put(Blocks.f_50130_, GrowableImplementations.ThreeTall);

            growableMap.put(Blocks.f_276665_, GrowableImplementations.Crop);
            growableMap.put(Blocks.f_271410_, GrowableImplementations.Crop);
            growableMap.put(Blocks.f_50092_, GrowableImplementations.Crop);
            growableMap.put(Blocks.f_50250_, GrowableImplementations.Crop);
            growableMap.put(Blocks.f_50444_, GrowableImplementations.Crop);

            // Special ones:
            growableMap.put(Blocks.f_50200_, GrowableImplementations.NetherWart);
            growableMap.put(Blocks.f_50491_, GrowableImplementations.ChorusFruit);
            growableMap.put(Blocks.f_50490_, GrowableImplementations.ChorusFruit);

            growableMap.put(Blocks.f_50262_, GrowableImplementations.CocoaBean);
            growableMap.put(Blocks.f_50571_, GrowableImplementations.Bamboo);

            // Decision: Which growable implementation do we use
            IGrowableBlock growable = growableMap.get(plantBlock);

            // START ACTUALLY GROWING
            ArrayList<BlockPos> listOfPositions = new ArrayList<>();

            // Blocks not in growableMap get null here and fall through to the generic bonemealable
            // or plantable path below.
            if (growable != null)
            {
                // planterCount-- > 0 runs exactly planterCount passes. Each pass re-reads the
                // state, because the previous pass may have changed it.
                while (planterCount-- > 0)
                {
                    // This replicates the plant being ticked or randomly ticked based on count
                    ArrayList<BlockPos> positionsUpdated = growable.grow(level.m_8055_(plantLocation), level, plantLocation, randSource, GrowthType.Random);
                    listOfPositions.addAll(positionsUpdated);
                }

                // Send particles to the client
                if (!level.m_5776_() && !listOfPositions.isEmpty())
                {
                    // distinct() sends one 1505 event per position even when several passes
                    // touched the same block.
                    for (BlockPos blockPos : listOfPositions.stream().distinct().toList())
                    {
                        level.m_46796_(1505, blockPos, 0);
                    }
                }
            }
            else if (!focusedBlockState.m_60713_(this) && (plantBlock instanceof BonemealableBlock || (plantBlock instanceof IPlantable plantable && blockState.canSustainPlant(level, pos, dir, plantable))))
            {
                //Count the tall plants
                int topPlant = 1;
                // topPlant is the distance from this planter to the highest block of the same type
                // in a continuous column. With matching blocks at distances 1 and 2 and something
                // else at 3, topPlant is 2.
                BlockState plantCheck = level.m_8055_(pos.m_5484_(dir, topPlant + 1));
                while (plantCheck.m_60713_(plantBlock))
                {
                    topPlant++;
                    plantCheck = level.m_8055_(pos.m_5484_(dir, topPlant + 1));
                }
                // If the top block fails m_60823_, the tick ends without particles or growth.
                if (!level.m_8055_(pos.m_5484_(dir, topPlant)).m_60823_()) return;
                if(!level.f_46443_)
                    level.m_46796_(1505, pos.m_5484_(dir, topPlant), 0);

                // Every pass ticks the top of the column, re-reading its state, so growth
                // continues from wherever the previous pass left it.
                while (planterCount-- > 0)
                {
                    BlockState activePlant = level.m_8055_(pos.m_5484_(dir, topPlant));
                    activePlant.m_222972_(level, pos.m_5484_(dir, topPlant), randSource);
                }
            }
        }
    }

}
