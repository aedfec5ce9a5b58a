/*
 * Defines a workbench block, available only with the experimental feature, whose block entity
 * opens an engineering table menu. When a player places it, a tint color goes into the Colorable
 * capability: the color of a dye held in the offhand, or else the player's favored color. getColor
 * later reads a favored color from the block entity for rendering. A static capability listener
 * attaches the Colorable capability to the table. The nested Entity builds the menu from the
 * inventory in its EngineeringTableData attachment.
 */
package tv.melsatra.xycraft.machines.content.blocks.engineering;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;

@EventBusSubscriber(modid = "xycraft_machines")
public class EngineeringTableBlock extends XyBlock.WithEntity implements ITintableBlock {
    public EngineeringTableBlock(Properties properties) {
        // noOcclusion marks the block as not fully opaque, requiredFeatures limits it to the
        // Experimental feature flag, and Entity::new is passed up as the block entity factory.
        super(properties.noOcclusion().requiredFeatures(CoreFeatures.Experimental), Entity::new);
    }

    @Override
    public boolean useShapeForLightOcclusion(BlockState state) {
        // Light occlusion is taken from the stepped shape below rather than ignored.
        return true;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        var be = level.getBlockEntity(pos);
        if (be instanceof Entity entity) {
            // The menu opens only on the server and never for fake players. The block position is
            // written along so the client side can locate the table.
            if (!level.isClientSide() && !player.isFakePlayer()) {
                player.openMenu(entity, be.getBlockPos());
            }
            // Both sides report success, so the click counts as handled on the client too. Without
            // this table's entity, the click falls through to the default behaviour.
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }

        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        super.setPlacedBy(level, pos, state, entity, stack);
        if(entity instanceof Player player){
            // getColor returns null for any offhand stack that is not a dye, which selects the
            // favored color below.
            DyeColor dye = DyeColor.getColor(player.getOffhandItem());
            var cap = level.getCapability(CoreCapabilities.Colorable.BLOCK, pos, null);
            // Without a Colorable capability at this position, placement stores no color.
            if (cap == null) return;
            // Color slot 0 receives the tint. For example, a dye in the offhand stores that dye's
            // color, while an empty offhand stores the player's favored color.
            cap.setColor(0, (dye == null) ? FavoredColor.of(player) : ColorUtils.getColorFromDye(dye));
        }
    }

    /**
     * Three boxes in pixel units: a full-width base from 0 to 8, a body inset one pixel on each
     * side from 8 to 14, and a full-width top from 14 to 16.
     */
    private static final VoxelShape Shape = Shapes.or(
        Shapes.or(
            box(0, 0, 0, 16, 8, 16),
            box(1, 8, 1, 15, 14, 15)
        ),
        box(0, 14, 0, 16, 16, 16)
    );

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shape;
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter level, @UnknownNullability BlockPos pos, int index) {
        // Tint index 2 always gets the same fixed color, whatever the world or block entity.
        if(index == 2){
            return 0xFFFF8822;
        }
        // With no level, position or block entity, the tint falls back to white, which leaves the
        // texture colors unchanged.
        if(level == null || pos == null) return 0xFFFFFFFF;
        var blockEntity = level.getBlockEntity(pos);
        if(blockEntity == null) return 0xFFFFFFFF;
        return FavoredColor.of(blockEntity);
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
                (level, pos, state, blockEntity, ctx) -> ColorableCapability.registerBlock(level, pos, state, blockEntity, ctx),
                MachinesContent.Block.EngineeringTable.block());
    }

    /**
     * Block entity that useWithoutItem passes to openMenu as the menu provider.
     */
    public static class Entity extends XyBlockEntity implements MenuProvider {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.EngineeringTable.entity(), pos, state);

        }

        @Override
        public Component getDisplayName() {
            return Component.translatable("block.xycraft_machines.engineering_table");
        }

        @Nullable
        @Override
        public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player playerEntity) {
            // Each call creates a new menu bound to this entity and to the inventory held in its
            // EngineeringTableData attachment.
            return new EngineeringTableMenu(windowId, playerInventory, this, getData(MachinesAttachments.Block.EngineeringTableData).Inventory);
        }
    }
}
