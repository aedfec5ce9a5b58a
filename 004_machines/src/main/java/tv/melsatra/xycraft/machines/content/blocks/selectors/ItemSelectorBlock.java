/*
 * Defines the item selector block. Using it with an item makes the resource of the held stack the
 * selection of its stored handler, and an empty-hand use clears it. Unlike the fluid selector, the
 * held stack itself becomes the selection, even when it is empty, and clearing goes through
 * setSelected. After any change the entity is marked changed and a client block update is sent.
 * The capability registration returns the same handler as an item capability on accessible sides.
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
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class ItemSelectorBlock extends BaseSelectorBlock {
    public ItemSelectorBlock(BlockBehaviour.Properties properties) {
        super(properties, Entity::new);
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.ITEM_SELECTOR);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        var blockEntity = level.getBlockEntity(pos);
        // Without an entity there is no attachment to edit, so the default item handling applies.
        if (blockEntity == null) return super.useItemOn(stack, state, level, pos, player, hand, hit);
        var data = blockEntity.getData(MachinesAttachments.Block.ItemSelectorData);
        // ItemResource.of builds the resource straight from the held stack, and setSelected
        // reports whether that changed the selection.
        if (data.InfiniteHandler.setSelected(ItemResource.of(stack))) {
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            level.setBlockAndUpdate(pos, state);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }
        // An unchanged selection returns CONSUME, which ends handling so the empty-hand use does
        // not clear it.
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        var blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return super.useWithoutItem(state, level, pos, player, hitResult);
        var data = blockEntity.getData(MachinesAttachments.Block.ItemSelectorData);
        // Both checks must pass before saving and syncing: the selector must hold something, and
        // setSelected with EMPTY must report a change.
        if (!data.InfiniteHandler.infinite.isEmpty() && data.InfiniteHandler.setSelected(ItemResource.EMPTY)) {
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            level.setBlockAndUpdate(pos, state);
            // This passes the level itself to sidedSuccess, whereas the other use paths pass a
            // client-side flag.
            return InteractionUtils.sidedSuccess(level);
        }
        // Returned when nothing was selected, so the empty-hand use still counts as handled.
        return InteractionResult.CONSUME;
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlock(
                Capabilities.Item.BLOCK, (level, pos, state, blockEntity, context) -> {
                    // Each accessible side gets the entity's own handler, which is the same object
                    // that the use methods change. A missing entity or a side that
                    // isInaccessibleSide rejects returns null.
                    if (blockEntity == null || isInaccessibleSide(context, state)) return null;
                    var data = blockEntity.getData(MachinesAttachments.Block.ItemSelectorData);
                    return data.InfiniteHandler;
                },
                MachinesContent.Block.ItemSelector.block()
        );

        // Wrench behaviour is delegated unchanged to the common rotate registration.
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context),
                MachinesContent.Block.ItemSelector.block()
        );
    }

    /**
     * Carries no state of its own and exists so the block has an entity of the registered item
     * selector type.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(tv.melsatra.xycraft.machines.content.registries.MachinesContent.Block.ItemSelector.entity(), pos, state);
        }
    }
}
