/*
 * Defines a directional crafting block whose entity keeps its items and menu state in a
 * FabricatorAttachment. Placement takes the facing from the clicked face, reversed while the
 * modifier key is held, then records the placing player's UUID and sets the colour from an
 * off-hand dye or the player's favoured colour. Using the block opens a FabricatorMenu on the
 * server for real players. The item capability is exposed on every side except the facing. The
 * tint dims when the attachment reports it cannot craft. Loading clears the recipe cache, and
 * removal drops the stored items.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.attachments.FabricatorAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;

@EventBusSubscriber(modid = "xycraft_machines")
public class FabricatorBlock extends XyBlock.WithEntity implements ITintableBlock, ITooltipProvider.BlockDefault {

	public FabricatorBlock(BlockBehaviour.Properties properties) {
		// Non-occluding block with random ticks enabled, creating an Entity for each placed block.
		super(properties.noOcclusion().randomTicks(), Entity::new);
		registerToPosMap(MachinesAttachments.Systems.FABRICATOR);
		registerHasCapability();
	}

	public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
		// The state is read from the level, not the state argument. Redstone connects on any side
		// except the one opposite the facing; for example, facing north makes a south query false.
		// A null direction is never equal to an opposite, so it connects.
		return level.getBlockState(pos).getValue(CoreStateProperties.StateDirection).getOpposite() != direction;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> stateBuilder) {
		super.createBlockStateDefinition(stateBuilder);
		stateBuilder.add(CoreStateProperties.StateDirection);
	}

	@Override
	public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// Example: clicking a block's top face gives UP, or DOWN with the modifier key held.
		var direction = ctx.getClickedFace();
		if (ModifierKey.of(ctx.getPlayer()))
			direction = direction.getOpposite();
		return defaultBlockState().setValue(CoreStateProperties.StateDirection, direction);
	}

	public boolean useShapeForLightOcclusion(BlockState state) {
		return true;
	}

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		var be = level.getBlockEntity(pos);
		// Only the server opens the menu, and fake players are refused; either side still returns
		// the InteractionUtils result for its side.
		if (!level.isClientSide() && be instanceof Entity fabricator)
			if (!player.isFakePlayer())
				player.openMenu(fabricator, be.getBlockPos());
		return InteractionUtils.sidedSuccess(level.isClientSide());
	}

	@SubscribeEvent
	private static void attachCapability(RegisterCapabilitiesEvent event) {
		event.registerBlock(
				Capabilities.Item.BLOCK,
				(level, pos, state, blockEntity, side) -> {
					// Returns no handler when there is no entity or the queried side equals the
					// facing. A null side never matches, so it gets the handler.
					var direction = level.getBlockState(pos).getValue(CoreStateProperties.StateDirection);
					if (blockEntity == null || direction == side) return null;
					FabricatorAttachment data = blockEntity.getData(MachinesAttachments.Block.FabricatorData);
					return data.ItemHandler;
				},
				MachinesContent.Block.Fabricator.block());

		// Colouring and wrench rotation use the shared helper registrations.
		event.registerBlock(
				CoreCapabilities.Colorable.BLOCK,
				ColorableCapability::registerBlock,
				MachinesContent.Block.Fabricator.block());

		event.registerBlock(
				CoreCapabilities.WrenchBlock.BLOCK,
				WrenchCapability::registerCommonRotate,
				MachinesContent.Block.Fabricator.block());
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
		super.setPlacedBy(level, pos, state, entity, stack);
		// Only players set colour and ownership; other placers leave the defaults.
		if (!(entity instanceof Player player))
			return;
		if (!(level.getBlockEntity(pos) instanceof Entity fabricator))
			return;
		// A dye in the off hand sets colour index 0 from that dye; otherwise the player's favoured
		// colour is used.
		var dye = DyeColor.getColor(player.getOffhandItem());
		var colorable = level.getCapability(CoreCapabilities.Colorable.BLOCK, pos, null);
		if (colorable != null)
			colorable.setColor(0, dye == null ? FavoredColor.of(player) : ColorUtils.getColorFromDye(dye));

		FabricatorAttachment data = fabricator.getData(MachinesAttachments.Block.FabricatorData);
		data.setPlayerId(player.getUUID());
		// Marks the entity dirty so the recorded player UUID is saved.
		fabricator.setChanged();
	}

	public int getColor(BlockState state, @Nullable BlockAndLightGetter level, @Nullable BlockPos pos, int index) {
		// Without a level or position there is no entity to read, so -1 is returned.
		if (level == null || pos == null) return -1;
		var entity = level.getBlockEntity(pos);
		if (entity instanceof BlockEntity blockEntity) {
			FabricatorAttachment data = blockEntity.getData(MachinesAttachments.Block.FabricatorData);
			var color = FavoredColor.of(blockEntity);
			// When the attachment cannot craft, the favoured colour is scaled by 0.4 to dim the
			// tint; otherwise it is used unchanged.
			return data.canCraft() ? color : ColorUtils.multiply(color, 0.4f);
		}
		return -1;
	}

	public static class Entity extends XyBlockEntity.WithMenu implements MenuProvider {
		public Entity(BlockPos pos, BlockState state) {
			super(MachinesContent.Block.Fabricator.entity(), "block.xycraft_machines.fabricator", pos, state);
		}

		@Override
		public void onLoad() {
			// The recipe cache is cleared before super.onLoad and skipped when no level is set
			// yet.
			if (getLevel() == null) return;
			FabricatorAttachment data = getData(MachinesAttachments.Block.FabricatorData);
			data.invalidateRecipeCache();
			super.onLoad();
		}

		public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player playerEntity) {
			FabricatorAttachment data = getData(MachinesAttachments.Block.FabricatorData);
			// The menu shares the attachment's storage, ghost slots and menu data with this
			// entity.
			return new FabricatorMenu(windowId, playerInventory, this, data.Storage, data.Ghost, data.MenuData);
		}

		@Override
		public void preRemoveSideEffects(BlockPos pos, BlockState state) {
			if (level == null)
				return;
			FabricatorAttachment data = getData(MachinesAttachments.Block.FabricatorData);
			// Spills the storage contents at the block position before the entity is removed;
			// ghost slots are not dropped.
			Containers.dropContents(level, pos, data.Storage.asVanillaContainer());
		}
	}
}
