/*
 * Manages a multiblock fluid tank that fills a cuboid of blocks and belongs to a MultiTank parent.
 * The parent holds the fluid type and this object holds its own fluid amount. tryForm checks the
 * formation rules, collects the member blocks and merges fluid from old tanks whose parents are no
 * longer valid, then builds a new MultiTank and tells members and clients. Fluid moves through a
 * handler that sends inserts and extracts to the parent by way of an IOGroup. Four item slots let
 * items be emptied into the tank or filled from it. Static event handlers queue neighbour-updated
 * tanks for revalidation, then at each server tick end they validate, tick every tank and send the
 * queued fluid updates, in that order.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.core.utils.handlers.ISingleResourceHandler;
import tv.melsatra.xycraft.core.utils.multiblock.FormationRules;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.resources.RequestsToMakeToNeo;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;
import tv.melsatra.xycraft.core.utils.volume.FastVolumeLookup;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.TankMenu;
import tv.melsatra.xycraft.machines.network.CBClientTankSyncPacket;
import tv.melsatra.xycraft.machines.network.CBTankFluidUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBTankFormPacket;
import tv.melsatra.xycraft.machines.network.CBTankUnformPacket;

@EventBusSubscriber(modid = "xycraft_machines")
public class TankMultiBlock implements FluidAmountContainer, ContainerHolder<ItemResource> {

	/**
	 * Set to a MultiTankFormationRules in the static block; tryForm and validate both check the
	 * cuboid against these rules.
	 */
	private static final FormationRules FORMATION_RULES;

	/**
	 * Number of item slots; this matches the ofSize(4) inventory built for a newly formed tank.
	 */
	public static final int SLOT_COUNT;

	/**
	 * Null for a tank built by the codec until setParent or initialize runs; tick, sync and the
	 * fluid handler check for this.
	 */
	private @Nullable MultiTank parent;

	public @Nullable MultiTank getParent() {
		return parent;
	}

	/**
	 * Index of this tank inside its parent; removeSubTank and IDPair use it.
	 */
	public final int id;

	/**
	 * Packed cuboid minimum, added to the game time in tick so that tanks start their item IO
	 * cycle at different offsets.
	 */
	private final long seed;
	private final Cuboid cuboid;
	/**
	 * Interior height, leaving out the top and bottom wall layers: minY 10 and maxY 14 give 3
	 * layers (11, 12 and 13).
	 */
	private final int height;
	/**
	 * Keyed by packed BlockPos; after codec construction the values are null until initialize
	 * replaces them with live caches.
	 */
	private final Long2ObjectOpenHashMap<@Nullable BlockCapabilityCache<IMultiTankMember, Void>> memberCache = new Long2ObjectOpenHashMap<>();
	private final int capacity;
	/**
	 * Integer share of capacity per interior layer, so any remainder is dropped.
	 */
	private final int layerCapacity;
	/**
	 * Fluid held by this tank alone; it changes through setFluidAmount so that the journal can
	 * roll it back.
	 */
	private int fluidAmount;
	private final ResourceHandler<FluidResource> fluidHandler;
	private final IResourceContainer<ItemResource> inventory;
	private final ResourceHandler<ItemResource> fillItemHandler;
	private final ResourceHandler<ItemResource> drainItemHandler;
	private final IOGroup ioGroup;

	/**
	 * Saves only the id, cuboid, amount, inventory and member positions; the parent and the
	 * capability caches are not stored and must be rebuilt with initialize.
	 */
	public static final Codec<TankMultiBlock> CODEC = RecordCodecBuilder.create(
			builder -> builder.group(
					Codec.INT.fieldOf("id").forGetter(data -> data.id),
					Cuboid.CODEC.fieldOf("cuboid").forGetter(TankMultiBlock::getCuboid),
					Codec.INT.fieldOf("fluid_amount").forGetter(TankMultiBlock::getFluidAmount),
					CommonCodecs.itemContainerOf("inventory"),
					NeoForgeExtraCodecs.setOf(Codec.LONG)
							.xmap(LongArraySet::new, LongArraySet::new)
							.fieldOf("members")
							.forGetter(data -> new LongArraySet(data.memberCache.keySet()))
			).apply(builder, (id, cuboid, fluidAmount, items, members) -> new TankMultiBlock(id, cuboid, fluidAmount, items, members))
	);

	//region Custom Codec Support
	TankMultiBlock(int id, Cuboid cuboid, int fluidAmount, List<Quantified<ItemResource>> items, LongArraySet positions) {
		// Codec path: parent stays null and member caches stay null, so initialize must be called
		// before the tank is used.
		this.id = id;
		this.seed = cuboid.min();
		this.cuboid = cuboid;
		this.height = cuboid.getMaxY() - cuboid.getMinY() - 1;
		this.capacity = calculateCapacity(cuboid);
		// With a capacity of 27000 and a height of 3, each layer holds 9000.
		this.layerCapacity = this.capacity / this.height;
		this.fluidHandler = new FluidResourceHandler();
		// Read once at construction: when the config is off, no insertion or extraction callbacks
		// are set, and item IO happens only on the periodic tick.
		boolean shouldAutoIO = XyMachines.ServerConfig.TankHandleItemOnTransaction.getAsBoolean();
		this.inventory = ItemResourceContainerBuilder.from(items)
				.validCondition((slot, stack) -> isValid(slot, stack))
				.onInsertion(shouldAutoIO ? ((handler, index, resource, amount, transaction) -> onInsertion(handler, index, resource, amount, transaction)) : null)
				.onExtraction(shouldAutoIO ? ((handler, index, resource, amount, transaction) -> onExtraction(handler, index, resource, amount, transaction)) : null)
				.build();
		this.fluidAmount = fluidAmount;
		// The slots here pair with drainItem (slots 0 and 1) and fillItem (slots 2 and 3) through
		// onInsertion and onExtraction, which tell the two handlers apart with equals.
		this.fillItemHandler = inventory.slice(0, 2).asHandler(MultiTankItemHandlerIOBehavior.INSTANCE);
		this.drainItemHandler = inventory.slice(2, 2).asHandler(MultiTankItemHandlerIOBehavior.INSTANCE);
		this.ioGroup = new Section.Group(List.of(new Section()));

		// Only positions are known at load time, so placeholders are stored and initialize fills
		// them.
		for (long position : positions) {
			this.memberCache.put(position, null);
		}
	}

	//endregion

	TankMultiBlock(MultiTank parent, int id, Cuboid cuboid, Long2ObjectOpenHashMap<BlockCapabilityCache<IMultiTankMember, Void>> members) {
		// Used when forming a tank; caches already exist, so the tank is ready without initialize.
		this.parent = parent;
		this.id = id;
		this.seed = cuboid.min();
		this.cuboid = cuboid;
		this.height = cuboid.getMaxY() - cuboid.getMinY() - 1;
		this.memberCache.putAll(members);
		this.capacity = calculateCapacity(cuboid);
		this.layerCapacity = this.capacity / this.height;
		this.fluidHandler = new FluidResourceHandler();
		boolean shouldAutoIO = XyMachines.ServerConfig.TankHandleItemOnTransaction.getAsBoolean();
		this.inventory = ItemResourceContainerBuilder.ofSize(4)
				.validCondition((slot, stack) -> isValid(slot, stack))
				.onInsertion(shouldAutoIO ? ((handler, index, resource, amount, transaction) -> onInsertion(handler, index, resource, amount, transaction)) : null)
				.onExtraction(shouldAutoIO ? ((handler, index, resource, amount, transaction) -> onExtraction(handler, index, resource, amount, transaction)) : null)
				.build();
		this.fillItemHandler = inventory.sliceTo(0, 2).asHandler(MultiTankItemHandlerIOBehavior.INSTANCE);
		this.drainItemHandler = inventory.sliceTo(2, 4).asHandler(MultiTankItemHandlerIOBehavior.INSTANCE);
		this.ioGroup = new Section.Group(List.of(new Section()));
	}

	/**
	 * An insertion through the first handler empties the item into the tank right away, and one
	 * through the second handler fills the item. Both run in the caller's transaction, so an abort
	 * undoes them together.
	 */
	private void onInsertion(
			ResourceHandler<ItemResource> handler,
			int index,
			ItemResource resource,
			int amount,
			TransactionContext transaction
	) {
		if (fillItemHandler.equals(handler))
			drainItem(transaction);
		else if (drainItemHandler.equals(handler))
			fillItem(transaction);
	}

	/**
	 * Same pairing as onInsertion, so that taking out a result item lets the next container be
	 * processed in the same transaction.
	 */
	private void onExtraction(
			ResourceHandler<ItemResource> handler,
			int index,
			ItemResource itemResource,
			int amount,
			TransactionContext transaction
	) {
		if (fillItemHandler.equals(handler))
			drainItem(transaction);
		else if (drainItemHandler.equals(handler))
			fillItem(transaction);
	}

	public void setParent(MultiTank parent) {
		this.parent = parent;
	}

	/**
	 * For a tank loaded by the codec: makes a capability cache for each stored member position,
	 * reads it once to prime it, then invalidates capabilities at that position so caches there
	 * query it again.
	 */
	public void initialize(MultiTank parent) {
		this.parent = parent;
		for (var entry : this.memberCache.long2ObjectEntrySet()) {
			var value = entry.getLongKey();
			var cache = BlockCapabilityCache.create(IMultiTankMember.BLOCK, parent.getLevel(), BlockPos.of(value), null);
			cache.getCapability();
			this.memberCache.put(value, cache);
			parent.getLevel().invalidateCapabilities(BlockPos.of(value));
		}
	}

	/**
	 * Entry point from clicking a valve. The desc branch returns true on success; every refusal
	 * sends the player an overlay message and returns false.
	 */
	public static void tryForm(ServerLevel level, BlockPos valvePos, Direction clickedSide, ServerPlayer serverPlayer) {
		var innerPos = valvePos.relative(clickedSide.getOpposite()); // Since the valve is in the wall, we move inward one block

		// Left holds the formed cuboid, right holds an error message shown to the player.
		Either<Cuboid, String> descriptor = FormationRules.tryFormOutwards(level, innerPos, FORMATION_RULES);

		descriptor.map(desc -> {
			// Get all valid blocks through simple caching
			var members = desc.boxStream()
					.filter(blockPos -> level.getCapability(IMultiTankMember.BLOCK, blockPos, null) != null)
					.collect(Long2ObjectOpenHashMap<BlockCapabilityCache<IMultiTankMember, Void>>::new,
							(map, blockPos) -> map.put(blockPos.asLong(), BlockCapabilityCache.create(IMultiTankMember.BLOCK, level, blockPos, null)),
							Long2ObjectOpenHashMap::putAll);

			// Collects every multiblock that any member block already reports as belonging to it.
			HashSet<TankMultiBlock> otherTanks = new HashSet<>();
			for (var multiTankMemberVoidBlockCapabilityCache : members.values()) {
				var m = multiTankMemberVoidBlockCapabilityCache.getCapability();
				if (m == null) continue;

				for (var tankMultiBlock : m.getMultiBlocks()) {
					otherTanks.add(tankMultiBlock);
				}
			}

			// Get all overlapping tank parents
			var parentTanks = new HashSet<MultiTank>();
			for (TankMultiBlock otherTank : otherTanks) {
				var tank = otherTank.parent;

				// A still-valid parent means the block is live in another tank, so forming stops;
				// only tanks with invalid parents are absorbed.
				if (tank.isValid()) {
					serverPlayer.sendOverlayMessage(Component.literal("A valve is part of another tank. Balancing is not yet supported."));
					return false;
				}

				parentTanks.add(tank);
			}

			// Determine the fluid type, verify if we have more than a single type
			FluidResource fluidType = FluidResource.EMPTY;
			// Empty types are skipped and one non-empty type is allowed: water, empty, water gives
			// water, while water then lava is refused.
			for (MultiTank parentTank : parentTanks) {
				var currentType = parentTank.getFluidType();
				if (currentType.isEmpty() || currentType.equals(fluidType))
					continue;

				if (!fluidType.isEmpty()) {
					serverPlayer.sendOverlayMessage(Component.literal("Multiple fluids found. Nope."));
					return false;
				}

				fluidType = currentType;
			}

			// Level attachment that tracks tanks by id; absorbed parents are removed from it.
			var cache = level.getData(MachinesAttachments.Level.LevelTankData);

			// Remove the old tank parents
			for (MultiTank parentTank : parentTanks) {
				if (!parentTank.isValid()) {
					cache.removeTank(parentTank.getId());
				}
			}

			// New parent with this cuboid as a sub tank; the members map provided its caches.
			var multiTank = MultiTank.create(level);
			var multiBlock = multiTank.addSubTank(desc, members);

			if (!fluidType.isEmpty()) {

				multiTank.setFluidType(fluidType);

				// Fill the tank with the fluid from the other tanks

				var fluidInOtherTanks = otherTanks.stream().mapToInt(t -> t.fluidAmount).sum();
				var inserted = Math.min(fluidInOtherTanks, multiBlock.capacity);
				multiBlock.fluidAmount = inserted;
				for (var otherTank : otherTanks) {
					var extracted = Math.min(inserted, otherTank.fluidAmount);
					otherTank.fluidAmount -= extracted;
					inserted -= extracted;
					if (inserted == 0)
						break;
				}
			}

			// Members learn about the new multiblock only after its fluid has been set.
			for (var iMultiTankMemberVoidBlockCapabilityCache : multiBlock.memberCache.values()) {
				var iMultiTankMember = iMultiTankMemberVoidBlockCapabilityCache.getCapability();
				if (iMultiTankMember != null)
					iMultiTankMember.onJoin(multiBlock);
			}

			// Slot 0 of the fluid handler gives the parent's type with this tank's amount, or
			// empty when the amount is zero.
			var syncFluidStack = FluidUtil.getStack(multiBlock.getFluidHandler(), 0);

			// Sent to players near the cuboid minimum.
			XyMachines.Network.broadcast(
					level,
					BlockPos.of(desc.min()),
					new CBTankFormPacket(desc.min(), desc.max(), syncFluidStack)
			);

			serverPlayer.sendOverlayMessage(Component.literal("Formed!"));

			return true;
		}, error -> {
			serverPlayer.sendOverlayMessage(Component.literal(error));
			return false;
		});
	}

	/**
	 * Returns the live map; changes made through it affect this tank.
	 */
	public Long2ObjectOpenHashMap<@Nullable BlockCapabilityCache<IMultiTankMember, Void>> getMembers() {
		return memberCache;
	}

	/**
	 * Config amount per block times interior volume: a 3x3x3 interior gives 27 times the per-block
	 * amount.
	 */
	private static int calculateCapacity(Cuboid descriptor) {
		return ((Integer) XyMachines.ServerConfig.TankStoragePerBlock.get()) * descriptor.innerVolume();
	}

	public Cuboid getCuboid() {
		return cuboid;
	}

	@Override public int getCapacity() {
		return capacity;
	}

	@Override public int getFluidAmount() {
		return fluidAmount;
	}

	/**
	 * Snapshots fluidAmount per transaction so an aborted transaction restores the previous value.
	 */
	private final SnapshotJournal<?> journal = new IntJournal(() -> fluidAmount, value -> fluidAmount = value);

	/**
	 * The snapshot has to be taken before the write, or a rollback would restore the new value.
	 * The tank is queued for a fluid update packet at the end of the server tick.
	 */
	@Override public void setFluidAmount(int fluidAmount, TankOperation operation, TransactionContext transaction) {
		journal.updateSnapshots(transaction);
		this.fluidAmount = fluidAmount;
		TO_SYNC.add(this);
	}

	/**
	 * A tank is usable only while it has a parent and that parent is itself valid.
	 */
	public boolean isValid() {
		return parent != null && parent.isValid();
	}

	public IResourceContainer<ItemResource> getInventory() {
		return inventory;
	}

	public ResourceHandler<FluidResource> getFluidHandler() {
		return fluidHandler;
	}

	public ResourceHandler<ItemResource> getFillItemHandler() {
		return fillItemHandler;
	}

	public ResourceHandler<ItemResource> getDrainItemHandler() {
		return drainItemHandler;
	}

	private int getBottom() {
		return cuboid.getMinY() + 1;
	}

	public int getHeight() {
		return height;
	}

	private int getLayerCapacity() {
		return layerCapacity;
	}

	/**
	 * The player's bounding box must overlap the cuboid grown by 8 blocks on every side.
	 */
	public boolean canAccess(Player player) {
		if (!isValid()) return false;
		return ShapeUtils.encapsulatingFullBlocks(
				BlockPos.offset(cuboid.min(), -8, -8, -8),
				BlockPos.offset(cuboid.max(), 8, 8, 8)
		).intersects(player.getBoundingBox());
	}

	/**
	 * Both fill and drain orders are the single group made up of one whole-height section.
	 */
	private Iterable<IOGroup> getMultiTankFillOrder() {
		return List.of(ioGroup);
	}

	private Iterable<IOGroup> getMultiTankDrainOrder() {
		return List.of(ioGroup);
	}

	//region Multiblock Responders
	public void onClickedClient(ServerPlayer player, long clickedPos, InteractionHand hand) {
		if (!canAccess(player)) return;

		var block = parent.getLevel().getBlockState(BlockPos.of(clickedPos)).getBlock();

		// Check if we're clicking on valve
		if (block == MachinesContent.Block.Valve.block()) {
			if (FluidUtil.interactWithFluidHandler(player, hand, null, getFluidHandler())) {
				player.swing(hand, true);
				return;
			}
		}

		if(block == MachinesContent.Block.ItemIo.block()) {
			if (WrenchCapability.isValidToolInMainHand(player, hand, false)) {
				player.swing(hand, true);
				return;
			}
		}

		TankMenu.open(player, this);
		player.swing(hand, true);
	}
	//endregion

	public Direction.Axis determineAxis(BlockPos pos) {
		var minTest = BlockPos.of(cuboid.min()).subtract(pos);
		var maxTest = BlockPos.of(cuboid.max()).subtract(pos);
		var minVector = new Vector3f(minTest.getX(), minTest.getY(), minTest.getZ());
		var minTestComponent = new Vector3f(minTest.getX(), minTest.getY(), minTest.getZ()).minComponent();
		var minComponentValue = minVector.get(minTestComponent);
		var maxTestComponent = new Vector3f(maxTest.getX(), maxTest.getY(), maxTest.getZ()).minComponent();
		return Direction.Axis.values()[minComponentValue == 0 ? minTestComponent : maxTestComponent];
	}

	/**
	 * Integer midpoint of the cuboid, where validate drops the inventory.
	 */
	private BlockPos getCenter() {
		return new BlockPos(
				(cuboid.getMinX() + cuboid.getMaxX()) / 2,
				(cuboid.getMinY() + cuboid.getMaxY()) / 2,
				(cuboid.getMinZ() + cuboid.getMaxZ()) / 2
		);
	}

	/**
	 * Switches tick between draining and filling items on each fifth tick.
	 */
	private boolean toggle = false;
	private int _redstoneValue = 0; // Tracks the comparator state

	/**
	 * Runs at server tick end for every registered tank. Every 5 ticks, shifted by the seed, it
	 * runs one item IO step. When the comparator level changes it notifies output-signal
	 * neighbours at each member position.
	 */
	public void tick() {
		if (parent == null) return;

		int frequency = 5;

		// With seed 7 and game time 3, (7 + 3) % 5 is 0, so an IO step runs.
		long partial = (this.seed + parent.getLevel().getGameTime()) % frequency;
		if (partial == 0) {
			if (toggle) {
				drainItem(TransactionUtils.ROOT);
			} else {
				fillItem(TransactionUtils.ROOT);
			}
			toggle = !toggle;
		}

		int currentRedstone = redstoneLevelFromContents(fluidAmount, capacity);

		if (currentRedstone != _redstoneValue) {
			var pos = new BlockPos.MutableBlockPos();
			var level = parent.getLevel();
			for (long l : this.memberCache.keySet().toLongArray()) {
				pos.set(l);
				level.updateNeighbourForOutputSignal(pos, level.getBlockState(pos).getBlock());
			}
		}
		// Stored every tick so a change triggers only one round of neighbour updates.
		_redstoneValue = currentRedstone; // Update our tracking field
	}


	/**
	 * Maps the fill fraction to 0 through 15, giving 1 for any non-zero amount: capacity 1000
	 * gives 1 for amount 1, 8 for 500 and 15 for 1000. Zero capacity gives 0.
	 */
	public static int redstoneLevelFromContents(int amount, int capacity) {
		double fractionFull = capacity == 0 ? 0.0 : (double)amount / capacity;
		return Mth.floor((float)(fractionFull * 14.0)) + (fractionFull > 0 ? 1 : 0);
	}

	/**
	 * Empties the fluid container in slot 0 into the tank and puts the emptied item into slot 1.
	 * The amount is capped by the free space.
	 */
	private void drainItem(@Nullable TransactionContext transaction) {
		var input = inventory.get(0);
		var output = inventory.get(1);

		if (input.isEmpty()) return;
		var resource = (ItemResource) output.resource();
		// Stops early when slot 1 holds an item that can't stack or is already at its maximum
		// stack size.
		if (!output.isEmpty() && (!RequestsToMakeToNeo.isStackable(resource) || resource.getMaxStackSize() <= output.amount())) return;
		var availableCapacity = capacity - fluidAmount;

		// The access reads from slot 0 and writes results into slot 1, so the item capability
		// swaps the container between those slots.
		var context = IOItemAccess.of(inventory.asUnsafeHandler(), 0, 1);

		@Nullable ResourceHandler<FluidResource> itemFluidHandler = context.getCapability(Capabilities.Fluid.ITEM);
		ResourceHandlerUtil.move(itemFluidHandler, getFluidHandler(), candidate -> true, availableCapacity, transaction);
	}

	/**
	 * ItemAccess over two slots of a handler: the resource and amount come from the input slot,
	 * extraction takes from it and insertion puts into the output slot.
	 */
	public static class IOItemAccess implements ItemAccess {

		private final ResourceHandler<ItemResource> handler;
		private final int inputIndex;
		private final int outputIndex;

		public static IOItemAccess of(
				ResourceHandler<ItemResource> handler,
				int inputIndex,
				int outputIndex
		) {
			return new IOItemAccess(handler, inputIndex, outputIndex);
		}

		private IOItemAccess(ResourceHandler<ItemResource> handler, int inputIndex, int outputIndex) {
			this.handler = handler;
			this.inputIndex = inputIndex;
			this.outputIndex = outputIndex;
		}

		@Override
		public ItemResource getResource() {
			// An input index past the handler size reads as empty.
			return inputIndex < handler.size() ? handler.getResource(inputIndex) : ItemResource.EMPTY;
		}

		@Override
		public int getAmount() {
			return inputIndex < handler.size() ? handler.getAmountAsInt(inputIndex) : 0;
		}

		public int insert(ItemResource resource, int amount, TransactionContext transaction) {
			return handler.insert(outputIndex, resource, amount, transaction);
		}

		public int extract(ItemResource itemVariant, int amount, TransactionContext transaction) {
			return handler.extract(inputIndex, itemVariant, amount, transaction);
		}

		/**
		 * First tries to move the full amount. If the output takes only part, that attempt is
		 * rolled back and a second transaction moves just that part. Asking for 4 when the output
		 * takes 2 rolls back, then extracts and inserts 2 and returns 2.
		 */
		@Override
		public int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
			TransferPreconditions.checkNonEmptyNonNegative(newResource, amount);

			var currentResource = this.getResource();
			TransferPreconditions.checkNonEmpty(currentResource);

			int inserted = 0;
			try (var subTransaction = Transaction.open(transaction)) {
				int extracted = this.extract(currentResource, amount, subTransaction);
				if (extracted > 0) {
					inserted = this.insert(newResource, extracted, subTransaction);
					if (inserted == extracted) {
						subTransaction.commit();
						return extracted;
					}
				}
			}

			// The output took nothing, so there is nothing to retry.
			if (inserted == 0) {
				return 0;
			}

			try (var fallback = Transaction.open(transaction)) {
				int extracted = this.extract(currentResource, inserted, fallback);
				if (extracted > 0 && extracted == this.insert(newResource, extracted, fallback)) {
					fallback.commit();
					return extracted;
				}
			}

			return 0;
		}
	}

	/**
	 * Fills the container in slot 2 from the tank and puts the filled item into slot 3, moving at
	 * most the fluid this tank holds. It stops early on a non-stackable or full slot 3, the same
	 * as drainItem.
	 */
	private void fillItem(@Nullable TransactionContext transaction) {
		var input = inventory.get(2);
		var output = inventory.get(3);

		if (input.isEmpty()) return;
		if (!output.isEmpty() && (!RequestsToMakeToNeo.isStackable(output.resource()) || output.amount() >= output.resource().getMaxStackSize())) return;

		var context = IOItemAccess.of(inventory.asUnsafeHandler(), 2, 3);
		@Nullable ResourceHandler<FluidResource> handler = context.getCapability(Capabilities.Fluid.ITEM);
		ResourceHandlerUtil.move(getFluidHandler(), handler, fluid -> true, fluidAmount, transaction);
	}

	/**
	 * Identifies a tank by its parent's UUID and its id within that parent, for saved data and
	 * packets.
	 */
	public record IDPair(UUID uuid, int id) {

		public static @Nullable IDPair create(@Nullable TankMultiBlock tank) {
			if (tank == null) return null;
			// A non-null tank without a parent can't be identified, so this throws.
			if (tank.parent == null) throw new IllegalStateException("Parent was null but the tank wasn't?");
			return new IDPair(tank.parent.getId(), tank.id);
		}

		public static final Codec<IDPair> CODEC = RecordCodecBuilder.create(builder ->
				builder.group(
						UUIDUtil.CODEC.fieldOf("multi_tank_id").forGetter(IDPair::uuid),
						Codec.INT.fieldOf("tank_id").forGetter(IDPair::id)
				).apply(builder, IDPair::new)
		);

		public static final StreamCodec<ByteBuf, IDPair> STREAM_CODEC = StreamCodec.composite(
				UUIDUtil.STREAM_CODEC,
				IDPair::uuid,
				ByteBufCodecs.INT,
				IDPair::id,
				IDPair::new
		);
	}

	/**
	 * Fluid view over a vertical band of the tank, stated relative to the fluid below the band.
	 */
	private class Section implements FluidAmountContainer {

		private final int capacity;
		private final int fluidUnderSection;

		public Section() {
			// Can be lower than the tank capacity because of integer division: a capacity of 10
			// with height 3 gives 3 per layer and 9 for the section.
			this.capacity = getLayerCapacity() * getHeight();
			// The section's bottom is the tank's bottom, so for this whole-height section nothing
			// lies underneath.
			this.fluidUnderSection = (getBottom() - TankMultiBlock.this.getBottom()) * TankMultiBlock.this.getLayerCapacity();
		}

		public int getBottom() {
			return TankMultiBlock.this.getBottom();
		}

		public int getHeight() {
			return TankMultiBlock.this.getHeight();
		}

		@Override public int getCapacity() {
			return capacity;
		}

		@Override public int getFluidAmount() {
			return TankMultiBlock.this.getFluidAmount() - fluidUnderSection;
		}

		/**
		 * Turns the section amount into a tank amount and ignores requests that would move against
		 * the operation. With 500 held, a FILL to 400 is dropped, and so is a DRAIN to 600.
		 */
		@Override public void setFluidAmount(
				int amount,
				TankOperation operation,
				TransactionContext transaction
		) {
			var fluidInTank = TankMultiBlock.this.getFluidAmount();
			var newFluidInTank = fluidUnderSection + amount;

			// Return if filling and making the fluid in the tank less
			if (operation == TankOperation.FILL && fluidInTank >= newFluidInTank)
				return;

			// Return if draining and making the fluid in the tank more
			if (operation == TankOperation.DRAIN && fluidInTank <= newFluidInTank)
				return;

			TankMultiBlock.this.setFluidAmount(newFluidInTank, operation, transaction);
		}

		/**
		 * Sections behind one IOGroup; the GCD and total capacity are computed once in the
		 * constructor, and writes are spread across the sections by
		 * FluidAmountContainer.distribute.
		 */
		public static class Group implements IOGroup {

			private final List<Section> sections;
			private final int gcd;
			private final long capacity;

			public Group(List<Section> sections) {
				this.sections = sections;
				this.gcd = FluidAmountContainer.getGCD(sections);
				this.capacity = FluidAmountContainer.getCapacity(sections);
			}

			@Override public long getCapacity() {
				return capacity;
			}

			@Override public long getFluidAmount() {
				return FluidAmountContainer.getFluidAmount(sections);
			}

			@Override public void setFluidAmount(
					long amount,
					TankOperation operation,
					TransactionContext transaction
			) {
				FluidAmountContainer.distribute(sections, capacity, gcd, amount, operation, transaction);
			}
		}
	}

	/**
	 * Single-slot fluid view: the type comes from the parent and the amount and capacity from this
	 * tank. Insert and extract hand off to the parent along this tank's IO order.
	 */
	private class FluidResourceHandler implements ISingleResourceHandler<FluidResource> {
		@Override
		public FluidResource getResource(int index) {
			FluidResource resource = parent.getFluidType();
			// Reports empty when this tank holds nothing, even if the parent has a fluid type.
			if (fluidAmount == 0 || resource.isEmpty())
				return FluidResource.EMPTY;

			return resource;
		}

		public long getAmountAsLong(int index) {
			return TankMultiBlock.this.fluidAmount;
		}

		@Override
		public int insert(FluidResource resource, int amount, TransactionContext transaction) {
			TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
			// A zero request or a tank without a parent moves nothing.
			if (amount == 0 || parent == null) return 0;
			FluidResource fluidType = parent.getFluidType();
			// An empty parent type accepts any fluid; otherwise only the same fluid is accepted.
			if (!fluidType.isEmpty() && !fluidType.equals(resource))
				return 0;

			return parent.insertLiquid(getMultiTankFillOrder(), resource, amount, transaction);
		}

		@Override
		public int extract(FluidResource resource, int amount, TransactionContext transaction) {
			TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
			if (amount == 0 || parent == null) return 0;
			FluidResource fluidType = parent.getFluidType();
			// Draining needs a set type that matches the request.
			if (fluidType.isEmpty() || !fluidType.equals(resource))
				return 0;

			return parent.doDrainLiquid(getMultiTankDrainOrder(), amount, transaction);
		}

		@Override
		public long getCapacityAsLong(int index, FluidResource resource) {
			return TankMultiBlock.this.capacity;
		}

		@Override
		public boolean isValid(int index, FluidResource resource) {
			if (parent == null) return false;
			FluidResource fluidType = parent.getFluidType();
			return fluidType.isEmpty() || fluidType.equals(resource);
		}
	}

	/**
	 * Slot rule for the inventory: odd output slots always refuse. Slot 0 takes an item whose
	 * fluid capability holds a fluid, and slot 2 takes an item whose first fluid slot is below
	 * capacity.
	 */
	public static boolean isValid(
			int slot,
			ItemResource stack
	) {
		if (slot % 2 != 0) return false;

		var context = ItemAccess.forStack(stack.toStack());

		@Nullable ResourceHandler<FluidResource> cap = context.getCapability(Capabilities.Fluid.ITEM);
		if (cap == null) return false;

		FluidResource fluid = HandlerUtil.getFirstResourceOrDefault(cap, FluidResource.EMPTY);

		if (slot == 0 && !fluid.isEmpty()) return true;
		if (slot != 2) return false;

		return cap.getAmountAsInt(0) < cap.getCapacityAsInt(0, fluid);
	}

	/**
	 * Cancels the finalize step for pillagers, wandering traders and trader llamas whose block
	 * position lies inside any tank volume.
	 */
	@SubscribeEvent
	public static void blockSpecialSpawns(FinalizeSpawnEvent event) {
		Mob entity = event.getEntity();
		if (
				(entity.getType() == EntityType.PILLAGER
						|| entity.getType() == EntityType.WANDERING_TRADER
						|| entity.getType() == EntityType.TRADER_LLAMA)
						&& FastVolumeLookup.of(event.getLevel().getLevel(), TankMultiBlock.class).find(entity.blockPosition()).findAny().isPresent()
		) {
			event.setCanceled(true);
			event.setSpawnCancelled(true);
		}
	}

	/**
	 * Only acts when no other handler has set a result; it fails placement inside a tank volume.
	 */
	@SubscribeEvent
	public static void blockMobSpawn(MobSpawnEvent.SpawnPlacementCheck event) {
		if (event.getResult() != MobSpawnEvent.SpawnPlacementCheck.Result.DEFAULT)
			return;

		if (FastVolumeLookup.of(event.getLevel().getLevel(), TankMultiBlock.class).find(event.getPos()).findAny().isPresent())
			event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
	}

	/**
	 * Floors the teleport target to a block position and cancels the warp when that block is
	 * inside a tank volume.
	 */
	@SubscribeEvent
	private static void preventEnderWarp(EntityTeleportEvent.EnderEntity event) {
		var destination = event.getTarget();
		var posId = BlockPos.asLong(Mth.floor(destination.x()), Mth.floor(destination.y()), Mth.floor(destination.z()));
		var level = event.getEntity().level();
		if (FastVolumeLookup.of(level, TankMultiBlock.class).find(posId).findAny().isPresent()) {
			event.setCanceled(true);
		}
	}

	public static <T> Stream<T> findAll(Level level, long pos, Class<T> type) {
		return FastVolumeLookup.of(level, type).find(pos);
	}

	public static <T> Optional<T> find(Level level, long pos, Class<T> type) {
		return findAll(level, pos, type).findFirst();
	}

	/**
	 * Returns only the tank whose cuboid minimum equals origin exactly, not just any tank that
	 * contains it.
	 */
	public static @Nullable TankMultiBlock getAt(ServerLevel level, long origin) {
		return findAll(level, origin, TankMultiBlock.class)
				.filter(tank -> tank.cuboid.min() == origin)
				.findFirst()
				.orElse(null);
	}

	/**
	 * Identity-based, so tanks are compared by reference; filled by neighbour updates and drained
	 * at tick end.
	 */
	private static final Set<TankMultiBlock> TO_VALIDATE = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Tanks whose amount changed through setFluidAmount; each gets one update packet at tick end.
	 */
	private static final Set<TankMultiBlock> TO_SYNC = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * True while TO_VALIDATE is being walked, so block updates caused by unforming are not added
	 * to the set during iteration.
	 */
	private static boolean VALIDATING = false;

	/**
	 * Server side only; sneaking or holding the modifier key lets vanilla handle the click. A
	 * wrench on an ItemIo block is left alone. Any other click inside a tank is cancelled with a
	 * success result.
	 */
	@SubscribeEvent
	private static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
		var level = event.getLevel();
		if (level.isClientSide())
			return;

		var player = event.getEntity();

		if (player.isSecondaryUseActive() || ModifierKey.of(player))
			return;

		var state = level.getBlockState(event.getHitVec().getBlockPos());
		var block = state.getBlock();

		if(WrenchCapability.isValidToolInMainHand(player, event.getHand(), false)) {
			if (!(block == MachinesContent.Block.Valve.block()) && block == MachinesContent.Block.ItemIo.block())
				return;
		}

		find(event.getLevel(), event.getPos().asLong(), TankMultiBlock.class).ifPresent(tank -> {
			event.setCancellationResult(InteractionUtils.sidedSuccess(event.getLevel().isClientSide()));
			event.setCanceled(true);
		});
	}

	/**
	 * Queues every tank whose volume contains the notified position for validation at tick end.
	 */
	@SubscribeEvent
	private static void onBlockUpdate(BlockEvent.NeighborNotifyEvent event) {
		if (VALIDATING)
			return;

		if (event.getLevel() instanceof ServerLevel level) {
			FastVolumeLookup.of(level, TankMultiBlock.class)
					.find(event.getPos())
					.forEach(TO_VALIDATE::add);
		}
	}

	/**
	 * When a chunk is sent to a player, sends that player the cuboid and fluid stack of each tank
	 * registered for the chunk.
	 */
	@SubscribeEvent
	public static void onChunkWatch(ChunkWatchEvent.Sent event) {
		FastVolumeLookup<TankMultiBlock> lookup = FastVolumeLookup.of(event.getLevel(), TankMultiBlock.class);
		ChunkPos chunkPos = event.getPos();
		FastVolumeLookup.ChunkVolumeData<TankMultiBlock> volumes = lookup.getVolumesForChunk(chunkPos.pack());
		if (volumes == null)
			return;
		volumes.getAll().forEach(tankMultiBlock -> {
			XyMachines.Network.send(event.getPlayer(),
					new CBClientTankSyncPacket(tankMultiBlock.cuboid, FluidUtil.getStack(tankMultiBlock.getFluidHandler(), 0)));
		});
	}

	/**
	 * Order matters: broken tanks are unformed first, then the remaining tanks tick, then every
	 * changed tank is synced. The finally block clears the queue and resets the flag even if a
	 * validation throws.
	 */
	@SubscribeEvent
	private static void onServerTickEnd(ServerTickEvent.Post event) {
		try {
			VALIDATING = true;
			TO_VALIDATE.forEach(TankMultiBlock::validate);
		} finally {
			TO_VALIDATE.clear();
			VALIDATING = false;
		}

		event.getServer().getAllLevels().forEach(serverLevel -> {
			FastVolumeLookup.of(serverLevel, TankMultiBlock.class).getAll().forEach(TankMultiBlock::tick);
		});

		TO_SYNC.forEach(TankMultiBlock::sync);
		TO_SYNC.clear();
	}

	/**
	 * Broadcasts this tank's current fluid stack near its minimum corner.
	 */
	private void sync() {
		if (parent == null) {
			Debug.error("Parent was null when attempting to sync tank");
			return;
		}

		var syncFluidStack = FluidUtil.getStack(getFluidHandler(), 0);
		XyMachines.Network.broadcast(
				parent.getLevel(),
				BlockPos.of(cuboid.min()),
				new CBTankFluidUpdatePacket(
						cuboid.min(),
						syncFluidStack
				)
		);
	}

	/**
	 * Rechecks the formation rules. On any error the tank is removed from its parent, each member
	 * is told it left, clients are told to unform the tank, and every non-empty inventory slot is
	 * dropped at the cuboid center.
	 */
	private void validate() {
		FormationRules.checkForErrors(cuboid, Objects.requireNonNull(parent).getLevel(), FORMATION_RULES).ifPresent(s -> {
			parent.removeSubTank(id);
			for (var memberBlockCapCache : memberCache.values()) {
				var member = Objects.requireNonNull(memberBlockCapCache).getCapability();
				if (member != null)
					member.onLeave(this);
			}

			XyMachines.Network.broadcast(parent.getLevel(), new CBTankUnformPacket(cuboid.min()));

			var center = getCenter();
			for (var stack : inventory) {
				if (!stack.isEmpty())
					Block.popResource(parent.getLevel(), center, stack.resource().toStack(stack.amount()));

			}

		});
	}

	static {
		// Assigned here rather than inline; the codec and the handlers read these values only
		// after class initialization.
		FORMATION_RULES = new MultiTankFormationRules();

		SLOT_COUNT = 4;
	}
}
