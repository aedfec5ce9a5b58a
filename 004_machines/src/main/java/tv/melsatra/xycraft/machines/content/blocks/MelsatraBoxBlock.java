/*
 * A hollow storage box whose items live in a block-entity data attachment rather than in fields of
 * the entity. Right-clicking opens a menu over that attachment's inventory. Placing the box while
 * ModifierKey reports true moves the placer's main inventory (slots from 9 upward) into it, in
 * registry-key order. Six boolean state properties decide which faces expose the item capability,
 * and the wrench capability toggles the face that was hit and then invalidates cached
 * capabilities. Contents are dropped before the block entity is removed.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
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
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.handlers.LocalItemUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.systems.MachinesSounds;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;

@EventBusSubscriber(modid = "xycraft_machines")
public class MelsatraBoxBlock extends XyBlock.WithEntity implements ITintableBlock, ITooltipProvider.BlockDefault {
    /**
     * NOT_SAME keeps only the space inside one box but not the other, so the outline is a 1-pixel
     * shell: the full cube minus the 1..15 interior.
     */
    private static final VoxelShape Shape = Shapes.join(box(1, 1, 1, 15, 15, 15), box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0), BooleanOp.NOT_SAME);

    public MelsatraBoxBlock(Properties properties) {
        super(properties.noOcclusion(), Entity::new);
        // Every face starts active, so a newly placed box exposes its item handler on all six
        // sides.
        registerDefaultState(defaultBlockState()
                .setValue(CoreStateProperties.ActiveSideDown, true)
                .setValue(CoreStateProperties.ActiveSideUp, true)
                .setValue(CoreStateProperties.ActiveSideNorth, true)
                .setValue(CoreStateProperties.ActiveSideSouth, true)
                .setValue(CoreStateProperties.ActiveSideWest, true)
                .setValue(CoreStateProperties.ActiveSideEast, true));
        registerHasCapability();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // These properties must be registered here, or the setValue calls in the constructor would
        // throw, because the default state would lack them.
        builder.add(CoreStateProperties.ActiveSideDown);
        builder.add(CoreStateProperties.ActiveSideUp);
        builder.add(CoreStateProperties.ActiveSideNorth);
        builder.add(CoreStateProperties.ActiveSideSouth);
        builder.add(CoreStateProperties.ActiveSideWest);
        builder.add(CoreStateProperties.ActiveSideEast);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return MelsatraBoxBlock.Shape;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        var be = level.getBlockEntity(pos);
        if (be instanceof Entity box) {
            // The pitch is randomized into the range 0.9 to 1.0.
            level.playSound(null, pos, SoundEvents.SHULKER_BOX_OPEN, SoundSource.BLOCKS, 0.05F, level.getRandom().nextFloat() * 0.1F + 0.9F);
            // Only the server opens the menu, and fake players never get one.
            if (!level.isClientSide() && !player.isFakePlayer()) player.openMenu(box, be.getBlockPos());
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }
        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        super.setPlacedBy(level, pos, state, entity, stack);
        // Non-player placers, or a missing or foreign block entity, skip colouring and the
        // inventory sweep.
        if (!(entity instanceof Player player) || !(level.getBlockEntity(pos) instanceof Entity box)) return;

        var dye = DyeColor.getColor(player.getOffhandItem());
        var cap = ColorableCapability.of(level, pos);
        // A stack that carries saved block-entity data keeps its stored colour unless a dye is
        // held, and it never triggers the sweep below.
        var hasExistingData = stack.has(DataComponents.BLOCK_ENTITY_DATA);

        if (cap != null) { //Set the color of the box from the offhand dye, or else the player's favored color
            // An offhand dye wins even over saved data. The favored colour is only a fallback for
            // a fresh box.
            if (dye != null) cap.setColor(0, ColorUtils.getColorFromDye(dye));
            else if (!hasExistingData) cap.setColor(0, FavoredColor.of(player));
        }

        if (hasExistingData) return;
        // The sweep runs only when ModifierKey reports true for the player.
        if (!ModifierKey.of(player)) return;

        var data = box.getData(MachinesAttachments.Block.MelsatraBoxData);
        var inventory = player.getInventory();
        var boxInv = data.Inventory;
        var itemList = new ArrayList<ItemStack>();

        //start at 9 to ensure that we don't remove items from hotbar and just move the main inventory
        for (var i = 9; i < inventory.getNonEquipmentItems().size(); i++) itemList.add(inventory.removeItem(i, 64));
        // The sort orders stacks by item registry key, so the box is filled in that order. For
        // example, minecraft:cobblestone is inserted before minecraft:dirt. Emptied slots come
        // back as empty stacks and are skipped later.
        itemList.sort(Comparator.comparing(itemStack -> BuiltInRegistries.ITEM.getKey(itemStack.getItem())));
        if (itemList.stream().anyMatch(Predicate.not(ItemStack::isEmpty))) {
            // nextFloat() - 0.5 lies in [-0.5, 0.5) and is clamped to [-0.01, 0.1]. A draw of 0.8
            // gives 0.3, clamped to 0.1, for a pitch of 1.1. A draw of 0.2 gives -0.3, clamped to
            // -0.01, for a pitch of 0.99.
            var r = Mth.clamp(level.getRandom().nextFloat() - .5F, -0.01F, 0.1F);
            level.playSound(null, pos, MachinesSounds.MelsatraBoxDeposit.value(), SoundSource.PLAYERS, 0.5F, 1F + r);
        }

        for (final var itemStack : itemList) {
            if (itemStack.isEmpty()) continue;
            var resource = ItemResource.of(itemStack);
            var amount = itemStack.count();
            // Each stack's full count is offered to the attachment's handler under the root
            // transaction, stacking onto matching stacks before using empty slots.
            ResourceHandlerUtil.insertStacking(boxInv.asHandler(), resource, amount, TransactionUtils.ROOT);
        }
    }

    @SubscribeEvent
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The handler comes from the attachment. A query with no side always gets it, while a
        // query from a face whose ActiveSide property is false gets null.
        event.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, blockEntity, context) -> {
            if (blockEntity == null) return null;
            if (context != null && !state.getValue(CoreStateProperties.ActiveSideMap.get(context))) return null;
            var handler = blockEntity.getData(MachinesAttachments.Block.MelsatraBoxData).Handler;
            return handler;
        }, MachinesContent.Block.MelsatraBox.block());

        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
            (level, pos, state, blockEntity, nullableFacing) -> ColorableCapability.registerBlock(level, pos, state, blockEntity, nullableFacing),
            MachinesContent.Block.MelsatraBox.block()
        );

        // The face that was hit selects the property, and cycle flips that boolean. Invalidating
        // capabilities makes neighbours query again and notice the face appearing or vanishing.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> (player, hand, hitResult) -> {
            BlockState currentState = level.getBlockState(pos);
            var sideProperty = CoreStateProperties.ActiveSideMap.get(hitResult.getDirection());
            level.setBlockAndUpdate(pos, currentState.cycle(sideProperty));
            level.invalidateCapabilities(pos);
            // The sound reflects the state before the flip. A face that was active and is now
            // disabled plays the place sound, and a face that was inactive plays the hit sound.
            level.playSound(null, pos,
                currentState.getValue(sideProperty) ? SoundEvents.COPPER_BULB_PLACE : SoundEvents.COPPER_BULB_HIT,
                SoundSource.BLOCKS, 0.2F, 1);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }, MachinesContent.Block.MelsatraBox.block());
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter level, @UnknownNullability BlockPos pos, int index) {
        // The tint is the favored colour stored on the box entity. A missing level, position or
        // entity falls back to -1, with all bits set.
        if (level != null && pos != null && level.getBlockEntity(pos) instanceof Entity box) return FavoredColor.of(box);
        return -1; //white
    }

    /**
     * The block entity exposes the box's attachment through a menu and drops its contents when the
     * block goes away.
     */
    public static class Entity extends XyBlockEntity.WithMenu {
        public Entity(BlockPos pos, BlockState blockState) {
            super(MachinesContent.Block.MelsatraBox.entity(), "block.xycraft_machines.melsatra_box", pos, blockState);
        }

        @Override
        public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
            // The menu works directly on the attachment's Inventory, so edits made in the menu are
            // edits to the stored contents.
            return new MelsatraBoxMenu(containerId, inventory, this, getData(MachinesAttachments.Block.MelsatraBoxData).Inventory);
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            if (level == null) return;
            // getExistingDataOrNull avoids creating an empty attachment just to drop nothing.
            var attachment = getExistingDataOrNull(MachinesAttachments.Block.MelsatraBoxData);
            if (attachment == null) return;
            // The drop runs before removal, while the attachment can still be read.
            LocalItemUtil.dropContents(level, pos, attachment.Handler);
        }

        @Override
        public void setRemoved() {
            // This override only delegates to the parent.
            super.setRemoved();
        }
    }
}
