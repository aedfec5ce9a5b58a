/*
 * Models a cuboid fluid tank multiblock and the server-side event handling that keeps it alive.
 * tryForm builds a new shape from a clicked valve, gathers the Valve and ItemIo block entities
 * inside it as members, and registers it with a new MultiTank, which owns the fluid type and the
 * save-dirty flag; this class owns only its own fluid amount and a four-slot item inventory. Block
 * neighbour updates queue tanks in TO_VALIDATE and fluid changes queue them in TO_SYNC. At the end
 * of each server tick, queued tanks are revalidated, every tank ticks its item slots, and queued
 * tanks broadcast their fluid. init must be called once to register the three listeners.
 */
package tv.melsatra.xycraft.machines.content.multiblock;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.utils.FastVolumeLookup;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesTags;
import tv.melsatra.xycraft.machines.gui.TankMenu;
import tv.melsatra.xycraft.machines.network.CBTankFluidUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBTankFormPacket;
import tv.melsatra.xycraft.machines.network.CBTankUnformPacket;

/**
 * One formed cuboid belonging to a MultiTank parent; fluid I/O goes through the parent's fill and
 * drain routines, which read and write this object's amount via the FluidAmountContainer methods.
 */
public class TankMultiBlock implements MultiTank.FluidAmountContainer {

    public static final CuboidMultiBlockDescriptor.FormationRules FORMATION_RULES = new FormationRules();
    public static final int SLOT_COUNT = 4;
    private final MultiTank parent;
    private final int id;
    /**
     * Derived from the min corner so that different tanks run their item work on different ticks.
     */
    private final int seed;

    private final CuboidMultiBlockDescriptor descriptor;
    /**
     * Number of layers strictly between the min and max corners on the axis read by m_123342_.
     */
    private final int height;

    private final Set<IMember> members;

    private final int capacity;
    private final int layerCapacity;
    /**
     * Amount of the parent's single fluid type held here; the type itself lives only on the
     * parent.
     */
    private int fluidAmount;

    private final FluidHandler fluidHandler;

    private final ItemContainer.Serializable inventory;
    private final IItemHandler fillItemHandler;
    private final IItemHandler drainItemHandler;

    private final MultiTank.IOGroup ioGroup;

    /**
     * Forms a tank from the block behind the clicked valve face, and reports success or the error
     * text to the player. Formation fails if any member already belongs to a valid MultiTank, or
     * if the invalid ones hold different fluids. Otherwise, their fluid is moved into the new tank
     * up to its capacity.
     */
    public static boolean tryForm(ServerLevel level, BlockPos valvePos, Direction clickedSide, ServerPlayer serverPlayer) {
        BlockPos innerPos = valvePos.m_121945_(clickedSide.m_122424_());
        return CuboidMultiBlockDescriptor
                .tryFormOutwards(level, innerPos, FORMATION_RULES)
                .map(desc -> {
                    var members = findMembers(level, desc);
                    var otherTanks = members.stream()
                            .flatMap(m -> StreamSupport.stream(m.getMultiBlocks().spliterator(), false))
                            .collect(Collectors.toSet());
                    var otherMultiTanks = otherTanks
                            .stream()
                            .map(m -> m.parent)
                            .collect(Collectors.toSet());
                    // Members can still list tanks whose parent is no longer valid; only those
                    // orphaned tanks may donate fluid below.
                    if (otherMultiTanks
                            .stream()
                            .anyMatch(MultiTank::isValid)) {
                        //TODO: Balance fluid in some way instead of just failing.
                        serverPlayer.m_5661_(Component.m_237113_("A valve is part of another tank. Balancing is not yet supported."), true);
                        return false;
                    }
                    // The reduce uses null as a conflict marker: for fluids A, A, B the result
                    // goes EMPTY, A, A, then null. Once null, it stays null. Empty stacks are
                    // filtered out first, so a result of EMPTY means no donor had a fluid.
                    var fluidType = otherMultiTanks.stream()
                            .map(MultiTank::getFluidType)
                            .filter(Predicate.not(FluidStack::isEmpty))
                            .reduce(FluidStack.EMPTY, (current, next) -> {
                                //If we already found a different fluid, stay there
                                if (current == null) {
                                    return null;
                                }
                                //If we didn't find a fluid yet, just use the next one
                                //If we found the same fluid again, keep going
                                return current.isEmpty() ? next : (next.isEmpty() || current.isFluidEqual(next)) ? current : null;
                            });
                    if (fluidType == null) {
                        serverPlayer.m_5661_(Component.m_237113_("Multiple fluids found. Nope."), true);
                        return false;
                    }
                    var multiTank = MultiTank.create(level);
                    var multiBlock = multiTank.addMember(desc, members);

                    if (!fluidType.isEmpty()) {
                        multiTank.setFluidType(fluidType.copy());
                        // Moves fluid greedily in the set's iteration order. Example: donors
                        // holding 3000 and 2000 with a capacity of 4000 give inserted=4000; the
                        // first donor visited gives all of its fluid and the second gives the
                        // remainder. The total taken never exceeds capacity, and any fluid left
                        // stays in the donor.
                        int fluidInOtherTanks = otherTanks.stream().mapToInt(t -> t.fluidAmount).sum();
                        int inserted = Math.min(fluidInOtherTanks, multiBlock.capacity);
                        multiBlock.fluidAmount = inserted;
                        for (var otherTank : otherTanks) {
                            int extracted = Math.min(inserted, otherTank.fluidAmount);
                            otherTank.fluidAmount -= extracted;
                            otherTank.parent.m_77762_();
                            inserted -= extracted;
                            if (inserted == 0) {
                                break;
                            }
                        }
                    }

                    // Members join only after the fluid is settled, so the form packet below
                    // already carries the final amount.
                    multiBlock.members.forEach(member -> member.join(multiBlock));

                    XyMachines.NETWORK_HANDLER.broadcast(level, desc.min(), new CBTankFormPacket(
                            desc.min(),
                            desc.max(),
                            multiBlock.getFluidHandler().getFluidInTank(0)
                    ));
                    serverPlayer.m_5661_(Component.m_237113_("Formed!"), true);
                    return true;
                }, error -> {
                    serverPlayer.m_5661_(Component.m_237113_(error), true);
                    return false;
                });
    }

    /**
     * When members is null it is recomputed from the world, which is the path used when loading
     * from a tag.
     */
    TankMultiBlock(MultiTank parent, int id, CuboidMultiBlockDescriptor descriptor, @Nullable Set<IMember> members) {
        this.parent = parent;
        this.id = id;
        this.seed = descriptor.min().hashCode();

        this.descriptor = descriptor;
        // Example: corner components 0 and 4 on this axis give height 3.
        this.height = descriptor.max().m_123342_() - descriptor.min().m_123342_() - 1;

        this.members = members != null ? members : findMembers(parent.getLevel(), descriptor);

        this.capacity = calculateCapacity(descriptor);
        // Divides the capacity evenly across the layers, so each layer holds capacity / height,
        // rounded down.
        this.layerCapacity = this.capacity / this.height;

        this.fluidHandler = new FluidHandler();

        // Any inventory change marks the parent dirty so the contents get saved.
        this.inventory = new Container(parent::m_77762_);
        // Slots 0 and 1 feed fluid into the tank from items; slots 2 and 3 take fluid out into
        // items. The two slices expose them separately.
        this.fillItemHandler = this.inventory.slice(0, 2).asItemHandler(ItemHandlerBehavior.INSTANCE);
        this.drainItemHandler = this.inventory.slice(2, 4).asItemHandler(ItemHandlerBehavior.INSTANCE);

        // A single Section spanning the whole height; its group is what the parent's fill and
        // drain routines operate on.
        this.ioGroup = new Section.Group(List.of(new Section()));
    }

    /**
     * Restores a tank written by save(): the corners rebuild the descriptor and members, then the
     * amount and the items are restored.
     */
    TankMultiBlock(MultiTank parent, int id, CompoundTag tag) {
        this(parent, id, new CuboidMultiBlockDescriptor(
                BlockPos.m_122022_(tag.m_128454_("min")),
                BlockPos.m_122022_(tag.m_128454_("max"))
        ), null);

        this.fluidAmount = tag.m_128451_("fluid_amount");

        this.inventory.load(tag.m_128469_("inventory"));
    }

    /**
     * Collects the block entities of every Valve or ItemIo block in the box, corners included. The
     * isInstance filter also drops null block entities, which is why the data-flow warning is
     * suppressed.
     */
    @SuppressWarnings("DataFlowIssue")
    private static Set<IMember> findMembers(Level level, CuboidMultiBlockDescriptor descriptor) {
        return BlockPos
                .m_121990_(descriptor.min(), descriptor.max())
                .filter(pos -> {
                    var blockState = level.m_8055_(pos);
                    return blockState.m_60713_(MachinesContent.Valve.block()) || blockState.m_60713_(MachinesContent.ItemIo.block());
                })
                .map(level::m_7702_)
                .filter(IMember.class::isInstance)
                .map(IMember.class::cast)
                .collect(Collectors.toSet());
    }

    /**
     * Only the interior counts toward capacity. Example: corners (0,0,0) and (4,4,4) give an
     * interior of 3×3×3 = 27 blocks, so capacity is 27 times TankStoragePerBlock.
     */
    private static int calculateCapacity(CuboidMultiBlockDescriptor descriptor) {
        var innerVolume = descriptor.max()
                .m_121996_(descriptor.min())
                .m_7918_(-1, -1, -1);
        int volume = innerVolume.m_123341_() * innerVolume.m_123342_() * innerVolume.m_123343_();
        return MachinesConfig.TankStoragePerBlock.get() * volume;
    }

    CuboidMultiBlockDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public int getCapacity() {
        return capacity;
    }

    @Override
    public int getFluidAmount() {
        return fluidAmount;
    }

    @Override
    public void setFluidAmount(int fluidAmount, MultiTank.TankOperation operation) {
        // Queues a network sync for the end of the current server tick instead of sending one on
        // every change.
        this.fluidAmount = fluidAmount;
        TO_SYNC.add(this);
    }

    public boolean isValid() {
        return parent.isValid();
    }

    public ItemContainer getInventory() {
        return this.inventory;
    }

    public IFluidHandler getFluidHandler() {
        return this.fluidHandler;
    }

    public IItemHandler getFillItemHandler() {
        return this.fillItemHandler;
    }

    public IItemHandler getDrainItemHandler() {
        return this.drainItemHandler;
    }

    /**
     * First interior layer, one above the min corner's frame.
     */
    private int getBottom() {
        return descriptor.min().m_123342_() + 1;
    }

    public int getHeight() {
        return height;
    }

    private int getLayerCapacity() {
        return layerCapacity;
    }

    /**
     * The tank must still be valid and the player's box must touch a region reaching 8 blocks out
     * from the min corner and 9 from the max corner.
     */
    public boolean canAccess(Player player) {
        if (!isValid()) {
            return false;
        }
        return new AABB(descriptor.min().m_7918_(-8, -8, -8), descriptor.max().m_7918_(9, 9, 9))
                .m_82381_(player.m_20191_());
    }

    private Iterable<MultiTank.IOGroup> getMultiTankFillOrder() {
        return List.of(ioGroup);
    }

    private Iterable<MultiTank.IOGroup> getMultiTankDrainOrder() {
        return List.of(ioGroup);
    }

    /**
     * Clicking a valve first tries a bucket-style fluid exchange with the held item; if that does
     * nothing, or another block was clicked, the tank menu opens.
     */
    public void onClickedClient(ServerPlayer player, BlockPos clickedPos, InteractionHand hand) {
        if (!canAccess(player)) {
            return;
        }
        var block = parent.getLevel()
                .m_8055_(clickedPos)
                .m_60734_();

        if (block == MachinesContent.Valve.block() && FluidUtil.interactWithFluidHandler(player, hand, getFluidHandler())) {
            player.m_21011_(hand, true);
            return;
        }

        TankMenu.open(player, this);
        player.m_21011_(hand, true);
    }

    /**
     * Picks the axis of the face that pos lies on. JOML's minComponent returns the index of the
     * smallest-magnitude component. If that component of min − pos is 0, pos is on a min-side
     * face; otherwise the smallest component of max − pos is used. Example with corners (0,0,0)
     * and (4,4,4): pos (2,0,3) gives Y, and pos (4,2,1) gives min − pos = (−4,−2,−1), whose z is
     * non-zero, so max − pos = (0,2,3) gives X.
     */
    public Direction.Axis determineAxis(BlockPos pos) {
        var minTest = descriptor.min().m_121996_(pos);
        var maxTest = descriptor.max().m_121996_(pos);
        var minVector = new Vector3f(minTest.m_123341_(), minTest.m_123342_(), minTest.m_123343_());
        var minTestComponent = new Vector3f(minTest.m_123341_(), minTest.m_123342_(), minTest.m_123343_())
                .minComponent();
        float minComponentValue = minVector.get(minTestComponent);
        var maxTestComponent = new Vector3f(maxTest.m_123341_(), maxTest.m_123342_(), maxTest.m_123343_())
                .minComponent();
        return Direction.Axis.values()[minComponentValue == 0 ? minTestComponent : maxTestComponent];
    }

    @NotNull
    private BlockPos getCenter() {
        return new BlockPos(
                (descriptor.min().m_123341_() + descriptor.max().m_123341_()) / 2,
                (descriptor.min().m_123342_() + descriptor.max().m_123342_()) / 2,
                (descriptor.min().m_123343_() + descriptor.max().m_123343_()) / 2
        );
    }

    public void tick() {
        int frequency = 10;
        // floorMod keeps the phase non-negative even when the hash seed is negative. Example: seed
        // 7 at time 103 gives 0, so drainItem runs; at time 108 it gives 5, so fillItem runs.
        var partial = Math.floorMod(seed + parent.getLevel().m_46467_(), frequency);
        if (partial == 0) { // Trigger once every `frequency` ticks
            drainItem();
        } else if (partial == frequency / 2) { // Same rate, offset by half a period
            fillItem();
        }
    }

    /**
     * Empties one container from slot 0 into the tank and puts the emptied container in slot 1. A
     * dry run comes first, so nothing is consumed unless the result can also be placed in slot 1.
     */
    private void drainItem() {
        ItemStack input = this.inventory.get(0);
        ItemStack output = this.inventory.get(1);
        if (input.m_41619_()) {
            return;
        }
        if (!output.m_41619_()) {
            // Stops when slot 1 holds an item that cannot stack or is already at its maximum
            // count.
            if (!output.m_41753_() || output.m_41741_() <= output.m_41613_()) {
                return;
            }
        }
        int availableCapacity = this.capacity - this.fluidAmount;
        // Only one item is processed per run, so a stack is worked on through a one-item copy.
        ItemStack inputSingle = input.m_41613_() == 1 ? input : input.m_255036_(1);
        var result = FluidUtil.tryEmptyContainer(inputSingle, getFluidHandler(), availableCapacity, null, false);
        // The simulated result must fit in slot 1: either the slot is empty or the result stacks
        // with what is there.
        if (!result.isSuccess() || !(output.m_41619_() || ItemHandlerHelper.canItemStacksStack(result.getResult(), output))) {
            return;
        }
        result = FluidUtil.tryEmptyContainer(inputSingle, getFluidHandler(), availableCapacity, null, true);
        if (!result.isSuccess()) {
            return;
        }
        if (inputSingle != input) {
            input.m_41774_(1);
            this.inventory.set(0, input);
        } else {
            this.inventory.set(0, ItemStack.f_41583_);
        }
        // If the real run produced something that no longer stacks with slot 1, the item is
        // dropped at the tank centre rather than lost.
        if (!output.m_41619_() && !ItemHandlerHelper.canItemStacksStack(result.getResult(), output)) {
            XyMachines.Logger.error("[TANK] Fluid extraction: Execution did not match simulation.");
            Block.m_49840_(this.parent.getLevel(), getCenter(), result.getResult());
        } else if (!output.m_41619_()) {
            output.m_41769_(result.getResult().m_41613_());
            this.inventory.set(1, output);
        } else {
            this.inventory.set(1, result.getResult());
        }
    }

    /**
     * Mirror of drainItem for slots 2 and 3: fills one container from the tank, at most up to the
     * current fluid amount. The same dry-run check guards the output slot.
     */
    private void fillItem() {
        ItemStack input = this.inventory.get(2);
        ItemStack output = this.inventory.get(3);
        if (input.m_41619_()) {
            return;
        }
        if (!output.m_41619_()) {
            if (!output.m_41753_() || output.m_41741_() <= output.m_41613_()) {
                return;
            }
        }
        ItemStack inputSingle = input.m_41613_() == 1 ? input : input.m_255036_(1);
        IFluidHandler handler = getFluidHandler();
        var result = FluidUtil.tryFillContainer(inputSingle, handler, this.fluidAmount, null, false);
        if (!result.isSuccess() || !(output.m_41619_() || ItemHandlerHelper.canItemStacksStack(result.getResult(), output))) {
            return;
        }
        result = FluidUtil.tryFillContainer(inputSingle, handler, this.fluidAmount, null, true);
        if (!result.isSuccess()) {
            return;
        }
        if (inputSingle != input) {
            input.m_41774_(1);
            this.inventory.set(2, input);
        } else {
            this.inventory.set(2, ItemStack.f_41583_);
        }
        if (!output.m_41619_() && !ItemHandlerHelper.canItemStacksStack(result.getResult(), output)) {
            XyMachines.Logger.error("[TANK] Fluid insertion: Execution did not match simulation.");
            Block.m_49840_(this.parent.getLevel(), getCenter(), result.getResult());
        } else if (!output.m_41619_()) {
            output.m_41769_(result.getResult().m_41613_());
            this.inventory.set(3, output);
        } else {
            this.inventory.set(3, result.getResult());
        }
    }

    /**
     * Full persistent state. The fluid type is not included because it is stored by the parent
     * MultiTank.
     */
    CompoundTag save() {
        var tag = new CompoundTag();
        tag.m_128356_("min", descriptor.min().m_121878_());
        tag.m_128356_("max", descriptor.max().m_121878_());
        tag.m_128405_("fluid_amount", fluidAmount);
        tag.m_128365_("inventory", this.inventory.save());
        return tag;
    }

    /**
     * A reference only; get(ServerLevel, CompoundTag) turns it back into this tank through the
     * parent's id and this member id.
     */
    public CompoundTag describeForSave() {
        var tag = new CompoundTag();
        tag.m_128362_("multi_tank", parent.getId());
        tag.m_128405_("id", id);
        return tag;
    }

    /**
     * Client-facing snapshot: the corners plus the fluid stack, including its type and amount.
     */
    public CompoundTag describeForSync() {
        var tag = new CompoundTag();
        tag.m_128356_("min", descriptor.min().m_121878_());
        tag.m_128356_("max", descriptor.max().m_121878_());
        tag.m_128365_("fluid", getFluidHandler().getFluidInTank(0).writeToNBT(new CompoundTag()));
        return tag;
    }

    private void sync() {
        XyMachines.NETWORK_HANDLER.broadcast(parent.getLevel(), descriptor.min(), new CBTankFluidUpdatePacket(
                descriptor.min(),
                getFluidHandler().getFluidInTank(0)
        ));
    }

    /**
     * Rechecks the structure against the formation rules. On any error the tank unforms: the
     * parent drops it, members leave, clients are told, the slot contents are dropped at the
     * centre, and the parent is marked dirty.
     */
    private void validate() {
        descriptor.checkForErrors(parent.getLevel(), FORMATION_RULES)
                .ifPresent(error -> {
                    parent.removeMember(id);
                    members.forEach(member -> member.leave(this));
                    XyMachines.NETWORK_HANDLER.broadcast(parent.getLevel(), new CBTankUnformPacket(descriptor.min()));
                    var center = getCenter();
                    for (final var stack : inventory) {
                        if (!stack.m_41619_()) {
                            Block.m_49840_(parent.getLevel(), center, stack);
                        }
                    }
                    parent.m_77762_();
                });
    }

    /**
     * Lookups go through FastVolumeLookup, which finds the tanks whose volume covers pos.
     */
    public static <T> Stream<T> findAll(Level level, BlockPos pos, Class<T> type) {
        return FastVolumeLookup.of(level, type).find(pos);
    }

    public static <T> Optional<T> find(Level level, BlockPos pos, Class<T> type) {
        return findAll(level, pos, type).findFirst();
    }

    /**
     * Several tanks may cover one position, so the match is narrowed to the tank whose min corner
     * equals origin.
     */
    public static Optional<TankMultiBlock> getAt(ServerLevel level, BlockPos origin) {
        return findAll(level, origin, TankMultiBlock.class)
                .filter(tank -> tank.descriptor.min().equals(origin))
                .findFirst();
    }

    /**
     * Returns null when the referenced MultiTank no longer exists.
     */
    @Nullable
    public static TankMultiBlock get(ServerLevel level, CompoundTag tag) {
        var multiTankId = tag.m_128342_("multi_tank");
        var multiTank = MultiTank.get(level, multiTankId);
        if (multiTank == null) {
            return null;
        }

        int id = tag.m_128451_("id");
        return multiTank.getMember(id);
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(TankMultiBlock::onRightClick);
        MinecraftForge.EVENT_BUS.addListener(TankMultiBlock::onBlockUpdate);
        MinecraftForge.EVENT_BUS.addListener(TankMultiBlock::onServerTickEnd);
    }

    /**
     * Identity-based sets, so each tank object is queued at most once per tick without relying on
     * equals.
     */
    private static final Set<TankMultiBlock> TO_VALIDATE = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<TankMultiBlock> TO_SYNC = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Set while the validation queue is being processed, so block changes made during unforming do
     * not add to TO_VALIDATE while it is being iterated.
     */
    private static boolean VALIDATING = false;

    /**
     * Cancels right-clicks on blocks inside a tank so other handlers do not act on them. It skips
     * the check when the level test is true, when the player test or the modifier key is set, and
     * when an ItemIo block is clicked with a wrench-like item.
     */
    private static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        var level = event.getLevel();
        if (level.m_5776_()) {
            return;
        }
        var player = event.getEntity();
        if (player.m_36341_() || ModifierKeyCapability.of(player)) {
            return;
        }
        var state = level.m_8055_(event.getHitVec().m_82425_());
        var block = state.m_60734_();
        if (IWrenchUse.hasWrenchLikeAction(player, player.m_21120_(event.getHand()), false)) {
            if (block != MachinesContent.Valve.block() && block == MachinesContent.ItemIo.block()) {
                return;
            }
        }
        find(event.getLevel(), event.getPos(), TankMultiBlock.class).ifPresent(tank -> {
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
            event.setCanceled(true);
        });
    }

    /**
     * Queues every tank covering the updated position; the check itself is deferred to the end of
     * the server tick.
     */
    private static void onBlockUpdate(BlockEvent.NeighborNotifyEvent event) {
        if (VALIDATING) {
            return;
        }
        if (event.getLevel() instanceof ServerLevel level) {
            FastVolumeLookup.of(level, TankMultiBlock.class)
                    .find(event.getPos())
                    .forEach(TO_VALIDATE::add);
        }
    }

    /**
     * Order matters: broken tanks are removed before the tanks are ticked, and syncs go out last
     * so they include this tick's item transfers.
     */
    private static void onServerTickEnd(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        try {
            VALIDATING = true;
            TO_VALIDATE.forEach(TankMultiBlock::validate);
        } finally {
            TO_VALIDATE.clear();
            VALIDATING = false;
        }
        for (var level : event.getServer().m_129785_()) {
            FastVolumeLookup.of(level, TankMultiBlock.class).getAll()
                    .forEach(TankMultiBlock::tick);
        }
        TO_SYNC.forEach(TankMultiBlock::sync);
        TO_SYNC.clear();
    }

    /**
     * A horizontal band of the tank, seen as its own container. The amount it reports is the tank
     * total minus the fluid in the layers below it.
     */
    private class Section implements MultiTank.FluidAmountContainer {
        private final int capacity;
        private final int fluidUnderSection;

        public Section() {
            this.capacity = TankMultiBlock.this.getLayerCapacity() * this.getHeight();
            // With the single full-height section, bottom equals the tank bottom, so this is 0 and
            // the section's amount equals the tank's.
            this.fluidUnderSection = (this.getBottom() - TankMultiBlock.this.getBottom()) * TankMultiBlock.this.getLayerCapacity();
        }

        public int getBottom() {
            return TankMultiBlock.this.getBottom();
        }

        public int getHeight() {
            return TankMultiBlock.this.getHeight();
        }

        @Override
        public int getCapacity() {
            return this.capacity;
        }

        @Override
        public int getFluidAmount() {
            return TankMultiBlock.this.getFluidAmount() - this.fluidUnderSection;
        }

        /**
         * Maps a section-level amount back to a tank total, but moves only in the direction of the
         * operation. Example: with 800 in the tank and nothing below, a FILL to 500 is ignored,
         * and a DRAIN to 500 sets the total to 500.
         */
        @Override
        public void setFluidAmount(int amount, MultiTank.TankOperation operation) {
            int fluidInTank = TankMultiBlock.this.getFluidAmount();
            int newFluidInTank = this.fluidUnderSection + amount;
            if (operation == MultiTank.TankOperation.FILL && fluidInTank >= newFluidInTank) {
                return;
            }
            if (operation == MultiTank.TankOperation.DRAIN && fluidInTank <= newFluidInTank) {
                return;
            }
            TankMultiBlock.this.setFluidAmount(newFluidInTank, operation);
        }

        /**
         * Wraps the sections for MultiTank. Capacity and GCD are computed once, so the section
         * list must not change after construction.
         */
        public static class Group implements MultiTank.IOGroup {
            private final List<Section> sections;
            private final int gcd;
            private final long capacity;

            public Group(List<Section> sections) {
                this.sections = sections;
                this.gcd = MultiTank.FluidAmountContainer.getGCD(sections);
                this.capacity = MultiTank.FluidAmountContainer.getCapacity(sections);
            }

            @Override
            public long getCapacity() {
                return this.capacity;
            }

            @Override
            public long getFluidAmount() {
                return MultiTank.FluidAmountContainer.getFluidAmount(this.sections);
            }

            @Override
            public void setFluidAmount(long amount, MultiTank.TankOperation operation) {
                // Splitting of the amount across sections is left to MultiTank's distribute, using
                // the cached capacity and GCD.
                MultiTank.FluidAmountContainer.distribute(this.sections, this.capacity, this.gcd, amount, operation);
            }
        }
    }

    /**
     * Exposes the tank as one fluid slot. Reads combine the parent's type with this tank's amount;
     * fills and drains go through the parent so that all of its tanks stay consistent.
     */
    private class FluidHandler implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public @NotNull FluidStack getFluidInTank(int tank) {
            var fluidType = parent.getFluidType();
            // Reports empty when either the amount is 0 or the parent has no type, so a stale type
            // is never shown with 0 mB.
            if (fluidAmount == 0 || fluidType.isEmpty()) {
                return FluidStack.EMPTY;
            }
            var copy = fluidType.copy();
            copy.setAmount(fluidAmount);
            return copy;
        }

        @Override
        public int getTankCapacity(int tank) {
            return capacity;
        }

        @Override
        public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
            var fluidType = parent.getFluidType();
            return fluidType.isEmpty() || fluidType.isFluidEqual(stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) {
                return 0;
            }
            var fluidType = parent.getFluidType();
            // An empty parent type accepts any fluid; otherwise only an equal fluid can be added.
            if (!fluidType.isEmpty() && !fluidType.isFluidEqual(resource)) {
                return 0;
            }
            return parent.doFillLiquid(
                    TankMultiBlock.this.getMultiTankFillOrder(),
                    resource, resource.getAmount(), action
            );
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) {
                return FluidStack.EMPTY;
            }
            var fluidType = parent.getFluidType();
            // Draining by stack needs a known type that matches the requested fluid.
            if (fluidType.isEmpty() || !fluidType.isFluidEqual(resource)) {
                return FluidStack.EMPTY;
            }
            return parent.doDrainLiquid(
                    TankMultiBlock.this.getMultiTankDrainOrder(),
                    resource.getAmount(), action
            );
        }

        @Override
        public FluidStack drain(int amount, FluidAction action) {
            if (amount == 0) {
                return FluidStack.EMPTY;
            }
            var fluidType = parent.getFluidType();
            if (fluidType.isEmpty()) {
                return FluidStack.EMPTY;
            }
            return parent.doDrainLiquid(
                    TankMultiBlock.this.getMultiTankDrainOrder(),
                    amount, action
            );
        }
    }

    /**
     * Four-slot inventory. Insertion is allowed only into slot 0 for items that contain fluid and
     * into slot 2 for items with free space; the odd slots take outputs only.
     */
    public static class Container extends SimpleItemContainer {

        public Container() {
            super(TankMultiBlock.SLOT_COUNT);
        }

        private Container(Runnable updateCallback) {
            super(TankMultiBlock.SLOT_COUNT, updateCallback);
        }

        @Override
        public boolean isValid(int slot, @NotNull ItemStack stack) {
            if (!super.isValid(slot, stack)) {
                return false;
            }
            // Odd slots are output slots and reject every insertion.
            if (slot % 2 != 0) {
                return false;
            }
            var handler = stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM);
            return handler.map(fluidItem -> {
                var fluid = fluidItem.getFluidInTank(0);
                // Uses the first tank of the item's fluid capability; items without that
                // capability are rejected.
                return (slot == 0 && !fluid.isEmpty()) ||
                        (slot == 2 && fluidItem.getTankCapacity(0) - fluid.getAmount() > 0);
            }).orElse(false);
        }
    }

    /**
     * Allows extraction only from odd slot indexes, matching the output slots.
     */
    private static class ItemHandlerBehavior implements ItemContainer.ItemHandlerBehavior {
        private static final ItemHandlerBehavior INSTANCE = new ItemHandlerBehavior();

        @Override
        public boolean canExtract(int slot) {
            return slot % 2 == 1;
        }
    }

    /**
     * Tag checks come first: a valid tag wins over an invalid tag. Walls and edges without either
     * tag fall back to the general acceptance check.
     */
    private static class FormationRules implements CuboidMultiBlockDescriptor.FormationRules {
        @Override
        public int getMaxSize(Direction.Axis axis) {
            return MachinesConfig.TankSizeLimit.get();
        }

        @Override
        public boolean isValid(BlockGetter level, BlockPos pos, CuboidMultiBlockDescriptor.BlockUsage type) {
            var state = level.m_8055_(pos);
            if (type == CuboidMultiBlockDescriptor.BlockUsage.WALL) {
                if (state.m_204336_(MachinesTags.Blocks.TankMultiBlockValidFace)) {
                    return true;
                }
                if (state.m_204336_(MachinesTags.Blocks.TankMultiBlockInvalidFace)) {
                    return false;
                }
            } else if (type == CuboidMultiBlockDescriptor.BlockUsage.EDGE) {
                if (state.m_204336_(MachinesTags.Blocks.TankMultiBlockValidFrame)) {
                    return true;
                }
                if (state.m_204336_(MachinesTags.Blocks.TankMultiBlockInvalidFrame)) {
                    return false;
                }
            } else if (type == CuboidMultiBlockDescriptor.BlockUsage.INNER) {
                if (state.m_204336_(MachinesTags.Blocks.TankMultiBlockValidEmpty)) {
                    return true;
                }
                if (state.m_204336_(MachinesTags.Blocks.TankMultiBlockInvalidEmpty)) {
                    return false;
                }

                // Empty checks are somewhat limited to just these additional checks
                if (CuboidMultiBlockDescriptor.FormationRules.isBlockGenerallyAccepted(level, pos, type)) {
                    return true;
                }

                return state.m_60795_();
            }
            return CuboidMultiBlockDescriptor.FormationRules.isBlockGenerallyAccepted(level, pos, type);
        }
    }

    /**
     * Implemented by block entities such as valves and item I/O blocks. They keep track of the
     * tanks they belong to, and tryForm and validate call join and leave on them.
     */
    public interface IMember {
        Iterable<TankMultiBlock> getMultiBlocks();

        void join(TankMultiBlock tank);

        void leave(TankMultiBlock tank);
    }
}
