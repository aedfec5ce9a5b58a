/*
 * Charger block with a menu and six per-side active flags that decide which faces expose
 * capabilities. The item capability returns the stored handler. The energy capability pushes
 * inserted energy into energy-capable items in the first nine input slots. It never releases
 * energy, reports none stored and gives its capacity as the sum of those items' capacities. A
 * wrench toggles the flag of the clicked face and invalidates capabilities so lookups re-check it.
 * Placing the block colors it, and breaking it drops the block entity's inventory.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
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
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.ChargerMenu;

@EventBusSubscriber(modid = "xycraft_machines")
public class ChargerBlock extends XyBlock.WithEntity implements ITintableBlock, ITooltipProvider.BlockDefault {
    /**
     * `NOT_SAME` keeps only the space inside the full cube but outside the inner 1..15 box, which
     * leaves a hollow shell one pixel thick.
     */
    private static final VoxelShape Shape = Shapes.join(box(1, 1, 1, 15, 15, 15), box(0, 0, 0, 16, 16, 16), BooleanOp.NOT_SAME);

    public ChargerBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion().randomTicks().requiredFeatures(CoreFeatures.Experimental), Entity::new);

        // All six sides start active, so a freshly placed charger exposes its capabilities on
        // every face.
        registerDefaultState(defaultBlockState()
                                     .setValue(CoreStateProperties.ActiveSideDown, true)
                                     .setValue(CoreStateProperties.ActiveSideUp, true)
                                     .setValue(CoreStateProperties.ActiveSideNorth, true)
                                     .setValue(CoreStateProperties.ActiveSideSouth, true)
                                     .setValue(CoreStateProperties.ActiveSideWest, true)
                                     .setValue(CoreStateProperties.ActiveSideEast, true)
                            );
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.CHARGER);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CoreStateProperties.ActiveSideDown);
        builder.add(CoreStateProperties.ActiveSideUp);
        builder.add(CoreStateProperties.ActiveSideNorth);
        builder.add(CoreStateProperties.ActiveSideSouth);
        builder.add(CoreStateProperties.ActiveSideWest);
        builder.add(CoreStateProperties.ActiveSideEast);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shape;
    }

    @Override
    public boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        var be = level.getBlockEntity(pos);
        if (be instanceof ChargerBlock.Entity entity) {
            var random = level.getRandom();
            // The sound plays on both sides. The menu opens only on the server and never for fake
            // players.
            level.playSound(null, pos, SoundEvents.SHULKER_BOX_OPEN, SoundSource.BLOCKS, 0.05f, random.nextFloat() * 0.1f + 0.9f);
            if (!level.isClientSide() && !player.isFakePlayer()) {
                player.openMenu(entity, be.getBlockPos());
            }
            return InteractionUtils.sidedSuccess(level);
        } else {
            return super.useWithoutItem(state, level, pos, player, hitResult);
        }
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        super.setPlacedBy(level, pos, state, entity, stack);
        if (entity instanceof Player player) {
            if (level.getBlockEntity(pos) instanceof Entity box) {
                var dye = DyeColor.getColor(player.getOffhandItem());
                var cap = ColorableCapability.of(level, pos);
                if (cap == null) return;
                cap.setColor(0, dye == null ? FavoredColor.of(player) : ColorUtils.getColorFromDye(dye));
                box.setChanged();
            }
        }
    }

    @SubscribeEvent
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // A null return means no item handler on an inactive face or when the block entity is
        // missing.
        event.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, blockEntity, context) -> {
            if (isMissingCapability(state, blockEntity, context)) return null;
            return blockEntity.getData(MachinesAttachments.Block.ChargerData).Handler;
        }, MachinesContent.Block.Charger.block());


        event.registerBlock(Capabilities.Energy.BLOCK, (level, pos, state, blockEntity, context) -> {
            if (isMissingCapability(state, blockEntity, context)) return null;
            return new EnergyHandler() {
                @Override
                public int insert(int amount, TransactionContext transaction) {
                    TransferPreconditions.checkNonNegative(amount);
                    int handled = 0;
                    for (int i = 0, l = 9; i < l; i++) {
                        handled += insertBehaviour(i, amount - handled, transaction);
                        if (handled == amount) break;
                    }
                    return handled;
                }

                // The attachment is fetched again on each call, so insertion sees the current slot
                // contents. Empty slots and items without an energy capability accept nothing.
                private int insertBehaviour(int index, int amount, TransactionContext transaction) {
                    var data = blockEntity.getData(MachinesAttachments.Block.ChargerData);
                    var handler = data.Input.asHandler();
                    var resource = handler.getResource(index);
                    if (resource.isEmpty()) return 0;
                    var context = ItemAccess.forHandlerIndexStrict(handler, index);
                    var cap = context.getCapability(Capabilities.Energy.ITEM);
                    if (cap == null) return 0;
                    return cap.insert(amount, transaction);
                }

                @Override
                public int extract(int amount, TransactionContext transaction) {
                    TransferPreconditions.checkNonNegative(amount);
                    return 0;
                }

                @Override
                public long getAmountAsLong() {
                    return 0;
                }

                @Override
                public long getCapacityAsLong() {
                    var data = blockEntity.getData(MachinesAttachments.Block.ChargerData);
                    var handler = data.Input.asHandler();
                    long sum = 0;
                    for (int i = 0, l = 9; i < l; i++) {
                        var resource = handler.getResource(i);
                        if (resource.isEmpty()) continue;
                        var context = ItemAccess.forHandlerIndexStrict(handler, i);
                        var cap = context.getCapability(Capabilities.Energy.ITEM);
                        if (cap == null) continue;
                        sum += cap.getCapacityAsInt();
                    }
                    return sum;
                }
            };
        }, MachinesContent.Block.Charger.block());

        event.registerBlock(CoreCapabilities.Colorable.BLOCK, (level, pos, state, blockEntity, context) ->
                        ColorableCapability.registerBlock(level, pos, state, blockEntity, context),
                MachinesContent.Block.Charger.block());

        // Cycles the active flag of the face that was hit. It then invalidates the capabilities at
        // this position so cached lookups re-run `isMissingCapability` against the new state. The
        // sound is chosen from `state2`, the state before cycling: the place sound plays when an
        // active side is switched off, and the hit sound when an inactive side is switched on.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> (player, interactionHand, hitResult) -> {
            var state2 = level.getBlockState(pos);
            var property = CoreStateProperties.ActiveSideMap.get(hitResult.getDirection());
            level.setBlockAndUpdate(pos, state2.cycle(property));
            level.invalidateCapabilities(pos);
            level.playSound(null, pos, state2.getValue(property) ? SoundEvents.COPPER_BULB_PLACE : SoundEvents.COPPER_BULB_HIT, SoundSource.BLOCKS, .2f, 1.0f);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }, MachinesContent.Block.Charger.block());
    }

    // Capabilities are only exposed on sides that are toggled active
    private static boolean isMissingCapability(BlockState state, @Nullable BlockEntity blockEntity, @Nullable Direction context) {
        // A null direction is not tied to any face, so it passes whenever a block entity exists.
        return blockEntity == null || context != null && !state.getValue(CoreStateProperties.ActiveSideMap.get(context));
    }

    @Override
    public int getColor(BlockState state, BlockAndLightGetter level, BlockPos pos, int index) {
        var blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            return -1;
        }
        return FavoredColor.of(blockEntity);
    }

    public static class Entity extends XyBlockEntity.WithMenu {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.Charger.entity(), "block.xycraft_machines.charger", pos, state);
        }

        @Override
        public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player playerEntity) {
            return new ChargerMenu(windowId, playerInventory, this, getData(MachinesAttachments.Block.ChargerData).Inventory);
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            if (level == null) {
                return;
            }
            var data = getExistingDataOrNull(MachinesAttachments.Block.ChargerData);
            if (data == null) {
                return;
            }
            Containers.dropContents(level, pos, data.Inventory.asVanillaContainer());
        }
    }
}
