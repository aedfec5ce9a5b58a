/*
 * Defines a directional extractor block that acts on the blocks in front of it: a target one step
 * along its facing, a catalyst two steps out, and the four blocks around the target. On
 * server-side placement it matches these against the extractor recipes. The match sets the block
 * state's status and whether the block handles items or fluids. onPlace then seeds redstone data
 * and asks ExtractorTickSystem to check the recipe against the new block entity. A static listener
 * exposes the entity's item or fluid handler according to that IO mode, plus wrench rotation.
 */
package tv.melsatra.xycraft.machines.content.blocks.extractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.RedstoneUtils;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.systems.ExtractorTickSystem;

@EventBusSubscriber(modid = "xycraft_machines")
public class ExtractorBlock extends SidePartBlock.WithEntity implements ITooltipProvider.BlockDefault {

    public ExtractorBlock(Properties properties) {
        super(properties.noOcclusion().randomTicks(), ExtractorBlockEntity::new);
        // The default state is Invalid with item IO, and getStateForPlacement overrides it when it
        // finds a recipe or a redstone signal.
        registerDefaultState(
                defaultBlockState()
                        .setValue(MachineStateProperties.Status, MachineStatus.Invalid)
                        .setValue(MachineStateProperties.IOMode, IOMode.Item));
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.EXTRACTOR);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The superclass adds its own properties, including the facing read later through
        // StateDirection and the waterlogged flag. The two machine properties are added on top.
        super.createBlockStateDefinition(builder);
        builder.add(MachineStateProperties.Status);
        builder.add(MachineStateProperties.IOMode);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = super.getStateForPlacement(ctx);
        if(state == null) { return null; }

        var direction = state.getValue(CoreStateProperties.StateDirection);
        // Client-side placement skips recipe matching and only checks for a redstone signal, using
        // a predicate that accepts the facing direction.
        if (!(ctx.getLevel() instanceof ServerLevel)) {
            if(RedstoneUtils.isReceivingSignal(ctx.getLevel(), ctx.getClickedPos(), direction::equals))
                return state.setValue(MachineStateProperties.Status, MachineStatus.Redstone);
            return state;
        }

        // No block entity exists yet, so the recipe input below is rebuilt from the placement
        // context, using the same positions that ExtractorBlockEntity caches.
        var recipeList = ExtractorTickSystem.getRecipes();
        var level = ctx.getLevel();
        var targetPos = ctx.getClickedPos().relative(direction);
        var catalystPos = ctx.getClickedPos().relative(direction, 2);
        var adjacentPositions = new BlockPos[4];
        int i = 0;
        // Skipping the two directions on the facing axis leaves exactly four, which fill the
        // array. For example, facing UP gives the target's four horizontal neighbours.
        for (var d : DirectionUtils.CACHED_VALUES)
            if (d.getAxis() != direction.getAxis())
                adjacentPositions[i++] = targetPos.relative(d);
        var container = new ExtractorRecipe.Input() {
            @Override public Direction getDirection() { return direction; }
            // A waterlogged placement matches as a water source; any other placement matches as no
            // fluid.
            @Override public FluidState getFluidState() { return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.defaultFluidState() : Fluids.EMPTY.defaultFluidState(); }
            @Override public BlockState getTarget(BlockGetter level) { return level.getBlockState(targetPos); }
            @Override public BlockState getCatalyst(BlockGetter level) { return level.getBlockState(catalystPos); }
            @Override public List<BlockState> computeAdjacent(BlockGetter level) { return Arrays.stream(adjacentPositions).map(level::getBlockState).collect(Collectors.toCollection(ArrayList::new)); }
        };

        ExtractorRecipe recipe = null;
        // The first matching recipe in list order wins.
        for (var holder : recipeList) {
            if (holder.value().matches(container, level)) {
                recipe = holder.value();
                break;
            }
        }

        var signal = RedstoneUtils.isReceivingSignal(ctx.getLevel(), ctx.getClickedPos(), direction::equals);
        var newState = state;

        // With a recipe, the IO mode comes from its output type, and the status becomes Redstone
        // if powered, otherwise Success. With no recipe, a signal still gives Redstone, and no
        // signal leaves the status as the superclass returned it.
        if(recipe != null) {
            newState = newState.setValue(MachineStateProperties.IOMode, recipe.getOutputType().ioMode());
            if(signal) return newState.setValue(MachineStateProperties.Status, MachineStatus.Redstone);
            else newState = newState.setValue(MachineStateProperties.Status, MachineStatus.Success);
        }
        else if(signal) return newState.setValue(MachineStateProperties.Status, MachineStatus.Redstone);

        return newState;
    }

    public VoxelShape getDownShapeForBaking() {
        // An 8x8 pixel column at full height joined with a 12x12 pixel base 12 pixels tall.
        var column = box(4, 0, 4, 12, 16, 12);
        return Shapes.or(column, box(2, 0, 2, 14, 12, 14));
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(blockState, level, pos, oldState, isMoving);
        // A change between states of this same block skips the setup below, so it runs only when
        // an extractor is newly placed.
        if (oldState.is(this)) return;

        if (!(level.getBlockEntity(pos) instanceof ExtractorBlockEntity extractor)) return;

        // A state placed as Redstone stores 15 in the entity's RedstoneData attachment.
        if (blockState.getValue(MachineStateProperties.Status) == MachineStatus.Redstone){ extractor.setData(MachinesAttachments.Block.RedstoneData, 15); }
        // Recipe validation against the entity's processing data runs only on the server.
        if(level instanceof ServerLevel serverLevel){
            var data = extractor.getData(CoreAttachments.ProcessingData);
            ExtractorTickSystem.checkForValidRecipe(serverLevel, pos, blockState, extractor, data);
        }
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        // Item handlers are exposed only in Item IO mode and only when queried with a side; a null
        // side gives no handler.
        event.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, blockEntity, ctx) -> {
            if (level.getBlockState(pos).getValue(MachineStateProperties.IOMode) != IOMode.Item) return null;
            if(!(ctx instanceof Direction context)) return null;
            // The queried side is flipped before the inaccessibility check. A missing block entity
            // also gives null.
            if (blockEntity == null || SidePartBlock.isInaccessibleSide(context.getOpposite(), state)) return null;
            return blockEntity.getData(MachinesAttachments.Block.ExtractorData).ItemHandler;
        }, MachinesContent.Block.Extractor.block());

        // Fluid handlers follow the same side rules but need Fluid IO mode, so an extractor never
        // exposes items and fluids at the same time.
        event.registerBlock(Capabilities.Fluid.BLOCK, (level, pos, state, blockEntity, ctx) -> {
            if(!(ctx instanceof Direction context)) return null;
            if (blockEntity == null || SidePartBlock.isInaccessibleSide(context.getOpposite(), state)) return null;
            if (level.getBlockState(pos).getValue(MachineStateProperties.IOMode) != IOMode.Fluid) return null;
            return blockEntity.getData(MachinesAttachments.Block.ExtractorData).FluidHandler;
        }, MachinesContent.Block.Extractor.block());

        // Wrench interaction goes to the shared common-rotate handler.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, state, blockEntity, ctx) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, ctx),
                MachinesContent.Block.Extractor.block());
    }
}
