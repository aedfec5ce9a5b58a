/*
 * Fluid port block for a multiblock tank. Using it without the modifier key on an unformed valve
 * asks TankMultiBlock to form a tank from this position and the clicked face. Once the tank is
 * formed, the entity's tank field feeds the fluid capability, which drives comparator output while
 * Initialized is set. The entity takes the preserving branch of onLeave. When the block is
 * replaced by a different block, the entity removes itself from each tank's members and deletes a
 * tank from the level cache once that tank has no members left.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKeyClient;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.tank.IMultiTankMember;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class ValveBlock extends XyBlock.WithEntity implements ITintableBlock {
    /**
     * A hollow shell one pixel thick: the full cube with its 1..15 inner box removed.
     */
    private static final VoxelShape Shape = Shapes.join(
        box(1, 1, 1, 15, 15, 15),
        box(0, 0, 0, 16, 16, 16),
        BooleanOp.NOT_SAME
    );

    public ValveBlock(BlockBehaviour.Properties properties) {
        // The valve starts unformed, on the Y axis, with FluidBalance off; these properties are
        // declared in createBlockStateDefinition.
        super(properties.noOcclusion(), Entity::new);
        registerDefaultState(defaultBlockState()
            .setValue(CoreStateProperties.Axis, Direction.Axis.Y)
            .setValue(MachineStateProperties.Initialized, false)
            .setValue(MachineStateProperties.FluidBalance, false));
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        tooltipAdder.accept(Component.translatable(getToolTipKey(0)).withStyle(ChatFormatting.GRAY));
        if (ModifierKeyClient.of()) {
            // The cast makes String.valueOf use its Object overload for the config value.
            var s = String.valueOf((Object) XyMachines.ServerConfig.TankSizeLimit.get());
            tooltipAdder.accept(Component.translatable(getToolTipKey(1), "%sx%sx%s".formatted(s, s, s)).withColor(0xFFAAAAFF));
        }
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // Reads the block's own fluid capability for the queried side; with no tank set the
        // provider returns null and the default signal is used.
        ResourceHandler<FluidResource> cap = level.getCapability(Capabilities.Fluid.BLOCK, pos, direction);
        if (cap == null) {
            return super.getAnalogOutputSignal(state, level, pos, direction);
        }
        return ResourceHandlerUtil.getRedstoneSignalFromResourceHandler(cap);
    }

    /**
     * Comparator output and signal-source status follow Initialized, so they apply only once a
     * tank is formed.
     */
    protected boolean hasAnalogOutputSignal(final BlockState state) {
        return state.getValue(MachineStateProperties.Initialized);
    }

    protected boolean isSignalSource(final BlockState state) {
        return state.getValue(MachineStateProperties.Initialized);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> stateBuilder) {
        super.createBlockStateDefinition(stateBuilder);
        stateBuilder.add(CoreStateProperties.Axis);
        stateBuilder.add(MachineStateProperties.Initialized);
        stateBuilder.add(MachineStateProperties.FluidBalance);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        final BlockEntity blockEntity = level.getBlockEntity(pos);
        // With the modifier held, the default block handling runs instead.
        if (ModifierKey.of(player)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        } else if (level instanceof ServerLevel serverLevel && blockEntity instanceof Entity valve) {
            // Forming is only tried on the server, for a valve that is not yet formed, passing the
            // clicked face as the direction.
            if (!valve.isFormed() && player instanceof ServerPlayer serverPlayer) {
                TankMultiBlock.tryForm(serverLevel, pos, hit.getDirection(), serverPlayer);
                return InteractionResult.CONSUME;
            }
        }
        // Every other case, the client included, ends with SUCCESS, so using an item on a formed
        // valve does nothing further.
        return InteractionResult.SUCCESS;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shape;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        return super.getDrops(state, builder);
    }

    //region Rendering


    public int getColor(final BlockState state, final @NonNull @UnknownNullability BlockAndLightGetter level, final @UnknownNullability BlockPos pos, final int index) {
        // Tint index 0 stays white and every higher index is blue.
        return index < 1 ? 0xFFFFFFFF : XyCraftColors.Blue.getColor();
    }
    //endregion

    @EventBusSubscriber(modid = "xycraft_machines")
    public static class Entity extends TankMemberBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.Valve.entity(), pos, state);
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            // Skips the cleanup when the block at pos is still this block, so the valve's own
            // state updates (axis, Initialized) do not count as removal.
            if (level == null || state.is(level.getBlockState(pos).getBlock())) return;
            if (level instanceof ServerLevel) {
                for (var multiBlock: getMultiBlocks()) {
                    if (multiBlock == null) continue;
                    var members = multiBlock.getMembers();
                    // Members are keyed by packed position; once the last member is gone, the tank
                    // is deleted from the level's tank data by its parent's id.
                    members.remove(pos.asLong());

                    var parent = multiBlock.getParent();
                    if (members.isEmpty() && parent != null) {
                        var cache = level.getData(MachinesAttachments.Level.LevelTankData);
                        cache.removeTank(parent.getId());
                    }
                }
            }
        }

        /**
         * Makes onLeave keep a tank reference when the other slot is empty or invalid, instead of
         * dropping the leaving tank.
         */
        @Override
        public boolean canPreserveFluid() {
            return true;
        }

        @SubscribeEvent
        private static void registerCapabilities(RegisterCapabilitiesEvent event) {
            // The side is ignored, and no handler is returned while no tank is set.
            event.registerBlockEntity(Capabilities.Fluid.BLOCK, MachinesContent.Block.Valve.entity(), (blockEntity, side) -> {
                    if (blockEntity instanceof Entity valve && valve.tank != null) {
                        return valve.tank.getFluidHandler();
                    }
                    return null;
                }
            );
            // The valve returns itself as its own IMultiTankMember.
            event.registerBlockEntity(IMultiTankMember.BLOCK,
                MachinesContent.Block.Valve.entity(),
                (blockEntity, context) -> blockEntity instanceof TankMemberBlockEntity valve ? valve : null
            );
        }
    }
}
