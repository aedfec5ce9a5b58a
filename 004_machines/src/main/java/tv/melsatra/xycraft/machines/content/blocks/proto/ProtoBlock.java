/*
 * Defines a block that opens a menu when a player uses it with an empty hand. The block is
 * available only when the core Experimental feature is enabled. The constructor passes Entity::new
 * so that the base class creates the block entity. useWithoutItem looks up that entity at the
 * clicked position and, on the server and for real players only, opens the menu with the entity as
 * its provider. The entity supplies the translated title and builds a ProtoMenu bound to itself.
 */
package tv.melsatra.xycraft.machines.content.blocks.proto;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.ProtoMenu;

public class ProtoBlock extends XyBlock.WithEntity {
    public ProtoBlock(BlockBehaviour.Properties properties) {
        // noOcclusion stops the block from hiding neighbouring faces, randomTicks enables random
        // ticks, and requiredFeatures keeps the block unavailable unless the Experimental feature
        // is enabled.
        super(properties
                .noOcclusion()
                .randomTicks()
                .requiredFeatures(CoreFeatures.Experimental)
            , Entity::new);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        var be = level.getBlockEntity(pos);

        if (be instanceof Entity PEntity) {
            // Menus are opened only on the server, and fake players are skipped. The position is
            // passed along with the provider so that the client's menu receives it.
            if (!level.isClientSide() && !player.isFakePlayer()) {
                player.openMenu(PEntity, be.getBlockPos());
            }
            // Both sides return the sided success result, so the use counts as handled even on the
            // client, where no menu is opened here.
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }

        // If the entity is missing or of another type, the default empty-hand handling applies.
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    public static class Entity extends XyBlockEntity implements MenuProvider {

        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.Proto.entity(), pos, state);
        }

        public Component getDisplayName() {
            return Component.translatable("block.xycraft_machines.proto");
        }

        /**
         * Called when the menu opens, and the new menu keeps this entity as its source.
         */
        public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player playerEntity) {
            return new ProtoMenu(windowId, playerInventory, this);
        }
    }
}
