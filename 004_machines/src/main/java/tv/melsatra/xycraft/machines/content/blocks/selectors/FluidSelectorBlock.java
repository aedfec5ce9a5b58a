/*
 * Defines the fluid selector block. Using it with a fluid-holding item sets the fluid that its
 * stored handler provides, and an empty-hand use clears that choice. Both use methods read the
 * FluidSelectorData attachment from the block entity and change its InfiniteHandler. After a
 * change they mark the entity changed and send a block update, so the new selection is saved and
 * reaches clients. The capability registration returns that same handler, so neighbours see
 * whatever selection the player set.
 */
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class FluidSelectorBlock extends BaseSelectorBlock {
    public FluidSelectorBlock(BlockBehaviour.Properties properties) {
        super(properties, Entity::new);
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.FLUID_SELECTOR);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        var blockEntity = level.getBlockEntity(pos);
        // Without an entity there is no attachment to edit, so the default item handling applies.
        if (blockEntity == null) return super.useItemOn(stack, state, level, pos, player, hand, hit);
        var data = blockEntity.getData(MachinesAttachments.Block.FluidSelectorData);

        // Starts as EMPTY, so an empty hand or an item with no fluid capability sets the selection
        // to nothing.
        var selected = FluidResource.EMPTY;
        if (!stack.isEmpty()) {
            var itemCapability = ItemAccess.forStack(stack).getCapability(Capabilities.Fluid.ITEM);
            if (itemCapability != null)
                selected = HandlerUtil.getFirstResourceOrDefault(itemCapability, FluidResource.EMPTY);
        }

        // On a change, setChanged marks the entity for saving and sendBlockUpdated with flag 3
        // (neighbour and client update) pushes the new data to clients.
        if (data.InfiniteHandler.setSelected(selected)) {
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            level.setBlockAndUpdate(pos, state);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }

        // An unchanged selection ends handling, so the empty-hand use does not clear it.
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        var blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return super.useWithoutItem(state, level, pos, player, hitResult);
        var data = blockEntity.getData(MachinesAttachments.Block.FluidSelectorData);

        // Clearing only runs when a fluid is selected, and it writes the field directly instead of
        // calling setSelected.
        if (!data.InfiniteHandler.infinite.isEmpty()) {
            data.InfiniteHandler.infinite = FluidResource.EMPTY;
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            level.setBlockAndUpdate(pos, state);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }

        // An already cleared selector still reports CONSUME, so repeated empty-hand uses change
        // nothing and are still treated as handled.
        return InteractionResult.CONSUME;
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlock(
                Capabilities.Fluid.BLOCK, (level, pos, state, blockEntity, context) -> {
                    // Each accessible side gets the entity's own handler, which is the same object
                    // that the use methods change.
                    if (blockEntity == null || isInaccessibleSide(context, state)) return null;
                    var data = blockEntity.getData(MachinesAttachments.Block.FluidSelectorData);
                    return data.InfiniteHandler;
                },
                MachinesContent.Block.FluidSelector.block()
        );

        // Wrench behaviour is delegated unchanged to the common rotate registration.
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context),
                MachinesContent.Block.FluidSelector.block()
        );
    }

    /**
     * Carries no state of its own and exists so the block has an entity of the registered fluid
     * selector type.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(tv.melsatra.xycraft.machines.content.registries.MachinesContent.Block.FluidSelector.entity(), pos, state);
        }
    }
}
