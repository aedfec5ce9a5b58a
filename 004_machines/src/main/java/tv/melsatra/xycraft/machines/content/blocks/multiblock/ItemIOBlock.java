/*
 * Block that links item transfer to a multiblock tank in a fluid mode kept in its block state. A
 * wrench in the main hand cycles the FluidMode property. That property sets the tint in getColor
 * and, through the capability provider in Entity, picks whether the tank's fill or drain item
 * handler is exposed. Entity inherits tank membership from TankMemberBlockEntity, and the provider
 * exposes nothing while its tank field is null. After a mode change, capabilities are invalidated
 * so cached lookups see the new mode.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.blocks.properties.FluidMode;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.tank.IMultiTankMember;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class ItemIOBlock extends XyBlock.WithEntity implements ITintableBlock, ITooltipProvider.BlockDefault {

    public ItemIOBlock(BlockBehaviour.Properties properties) {
        // The shape is a hollow shell, so noOcclusion keeps neighbouring faces from being culled
        // against it. The default state is unformed, on the Y axis, in FILL mode.
        super(properties.noOcclusion(), Entity::new);
        registerDefaultState(defaultBlockState()
            .setValue(CoreStateProperties.Axis, Direction.Axis.Y)
            .setValue(MachineStateProperties.Initialized, false)
            .setValue(MachineStateProperties.FluidMode, FluidMode.FILL)
        );
    }


    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> stateBuilder) {
        // All three properties must be declared here, because the constructor's
        // registerDefaultState sets them and setValue rejects a property the definition lacks.
        super.createBlockStateDefinition(stateBuilder);
        stateBuilder.add(CoreStateProperties.Axis);
        stateBuilder.add(MachineStateProperties.Initialized);
        stateBuilder.add(MachineStateProperties.FluidMode);
    }

    /**
     * The full cube minus its 1..15 inner box (NOT_SAME acts as exclusive or) leaves a shell one
     * pixel thick on every side.
     */
    private static final VoxelShape Shape = Shapes.join(
        box(1, 1, 1, 15, 15, 15),
        box(0, 0, 0, 16, 16, 16),
        BooleanOp.NOT_SAME
    );

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only a tool that WrenchCapability accepts in the main hand changes the mode; any other
        // use falls through to the default handling.
        if (WrenchCapability.isValidToolInMainHand(player, hand, false)) {
            BlockState newState = state.cycle(MachineStateProperties.FluidMode);
            BlockEntity bEntity = level.getBlockEntity(pos);
            level.setBlockAndUpdate(pos, newState);
            // Flag 3 notifies neighbours and also sends the change to clients, so the new tint is
            // shown.
            level.sendBlockUpdated(pos, newState, newState, 3);
            level.markAndNotifyBlock(pos, level.getChunkAt(pos), newState, newState, 3, 512);
            // On the client getMultiBlocks is empty, so this only acts on the server. Re-setting
            // each joined tank invalidates capabilities again; with two tanks the later one ends
            // up in the tank field.
            if (bEntity instanceof TankMemberBlockEntity tankMember) {
                // Cached item capability lookups must re-run the provider to get the handler for
                // the new mode.
                level.invalidateCapabilities(pos);
                bEntity.setChanged();
                tankMember.getMultiBlocks().forEach(tankMember::setMultiBlock);
            }
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shape;
    }

    /**
     * The tint index is ignored and only FluidMode matters: FILL is green, DRAIN a fixed ARGB
     * value, and any other mode white, which leaves the texture untinted.
     */
    public int getColor(BlockState state, final @NonNull @UnknownNullability BlockAndLightGetter level, final @UnknownNullability BlockPos pos, final int index) {
        var mode = state.getValue(MachineStateProperties.FluidMode);
        if (mode == FluidMode.FILL) {
            return XyCraftColors.Green.getColor();
        } else if (mode == FluidMode.DRAIN) {
            return 0xFFE78122;
        } else {
            return 0xFFFFFFFF;
        }
    }

    /**
     * The subscriber annotation lets registerCapabilities receive RegisterCapabilitiesEvent
     * without manual registration.
     */
    @EventBusSubscriber(modid = "xycraft_machines")
    public static class Entity extends TankMemberBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.ItemIo.entity(), pos, state);
        }

        @SubscribeEvent
        private static void registerCapabilities(RegisterCapabilitiesEvent event) {
            event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                MachinesContent.Block.ItemIo.entity(),
                (blockEntity, side) -> {
                    // No handler is returned before the member has a tank or after
                    // setMultiBlock(null) clears it; the side is ignored.
                    if (blockEntity instanceof Entity io && io.tank != null) {
                        var mode = io.getBlockState().getValue(MachineStateProperties.FluidMode);
                        // Every mode other than FILL, DRAIN included, gets the drain handler.
                        return mode == FluidMode.FILL
                            ? io.tank.getFillItemHandler()
                            : io.tank.getDrainItemHandler();
                    }
                    return null;
                });
            // The entity itself is exposed as a tank member so tank code can reach it through the
            // capability system.
            event.registerBlockEntity(IMultiTankMember.BLOCK,
                MachinesContent.Block.ItemIo.entity(),
                (blockEntity, context) -> blockEntity instanceof TankMemberBlockEntity valve ? valve : null
            );
        }
    }
}
