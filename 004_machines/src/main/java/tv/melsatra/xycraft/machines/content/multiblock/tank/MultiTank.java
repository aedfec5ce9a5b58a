/*
 * A fluid tank made of several cuboid sub tanks that share one fluid type; each level keeps its
 * tanks in a level attachment. create registers a new tank there, while a tank loaded by the codec
 * needs setup(level) to attach its level, initialize each sub tank and put the valid ones back in
 * the level's volume lookup. addSubTank and removeSubTank keep the total capacity and the gcd of
 * sub tank capacities current. insertLiquid and doDrainLiquid walk caller-ordered IOGroups, stage
 * the new amounts in a MultiTankFluidCache and then apply them in the transaction, journaling any
 * change of fluid type so that a rollback restores it.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntObjectBiConsumer;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.core.utils.MathUtils;
import tv.melsatra.xycraft.core.utils.volume.FastVolumeLookup;
import tv.melsatra.xycraft.machines.content.attachments.level.MultiTankLevelAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class MultiTank {
    private final UUID id;
    /**
     * Sub tanks keyed by the id each one got from nextSubTankId.
     */
    private final Int2ObjectOpenHashMap<TankMultiBlock> subTanks = new Int2ObjectOpenHashMap<>();
    /**
     * Ids only grow and are stored with the tank, so an id is never reused after a removal or a
     * reload.
     */
    private int nextSubTankId = 0;
    private FluidResource fluidType = FluidResource.EMPTY;
    /**
     * Running sum of sub tank capacities, kept as long so that many int capacities cannot overflow
     * it.
     */
    private long capacity = 0;
    /**
     * Gcd of all sub tank capacities, stored for later distribution of fluid across sub tanks.
     */
    private int gcd = 0;
    private boolean isValid;
    /**
     * Null for a tank decoded by the codec until setup runs.
     */
    private @Nullable ServerLevel level;

    /**
     * Stores the capacity and gcd totals as they stand instead of recomputing them from the sub
     * tanks on load.
     */
    public static final Codec<MultiTank> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(MultiTank::getId),
            CodecUtils.tupleOf(Codec.INT, TankMultiBlock.CODEC, Int2ObjectOpenHashMap::new).fieldOf("sub_tanks").forGetter(multiTank -> multiTank.subTanks),
            Codec.INT.fieldOf("next_sub_tank_id").forGetter(multiTank -> multiTank.nextSubTankId),
            FluidResource.OPTIONAL_CODEC.fieldOf("fluid").forGetter(MultiTank::getFluidType),
            Codec.LONG.fieldOf("capacity").forGetter(multiTank -> multiTank.capacity),
            Codec.INT.fieldOf("gcd").forGetter(multiTank -> multiTank.gcd),
            Codec.BOOL.fieldOf("valid").forGetter(MultiTank::isValid)
    ).apply(instance, MultiTank::new));

    private MultiTank(UUID id, Int2ObjectOpenHashMap<TankMultiBlock> subTanks, int nextSubTankId, FluidResource fluid, long cap, int greatestCommonDivisor, boolean valid) {
        this.id = id;
        this.subTanks.putAll(subTanks);
        this.nextSubTankId = nextSubTankId;
        this.fluidType = fluid;
        this.capacity = cap;
        this.gcd = greatestCommonDivisor;
        this.isValid = valid;
    }

    /**
     * Must run after decoding and before any sub tank add or remove, since those use the level for
     * volume lookup; invalid sub tanks are initialized but stay out of the lookup.
     */
    public void setup(ServerLevel level) {
        this.level = level;
        subTanks.forEach((IntObjectBiConsumer<TankMultiBlock>) (subTankId, tankMultiBlock) -> {
            TankMultiBlock subTank = (TankMultiBlock) tankMultiBlock;
            subTank.initialize(this);
            Cuboid descriptor = subTank.getCuboid();
            if (subTank.isValid()) {
                FastVolumeLookup.of(level, TankMultiBlock.class).add(subTank, descriptor.min(), descriptor.max());
            }
        });
    }

    /**
     * A newly created tank gets a random UUID and starts out valid.
     */
    private MultiTank(ServerLevel level) {
        this(level, UUID.randomUUID(), true);
    }

    private MultiTank(ServerLevel level, UUID id, boolean isValid) {
        this.id = id;
        this.level = level;
        this.isValid = isValid;
    }

    public UUID getId() {
        return id;
    }

    public ServerLevel getLevel() {
        // Fails fast when a decoded tank is used before setup has given it a level.
        return Objects.requireNonNull(level);
    }

    public boolean isValid() {
        return isValid;
    }

    public FluidResource getFluidType() {
        return fluidType;
    }

    public void setFluidType(FluidResource type) {
        this.fluidType = type;
    }

    /**
     * Total fluid across all sub tanks, summed as long; doDrainLiquid uses it to notice that the
     * tank is empty.
     */
    private long getFluidAmount() {
        long amount = 0;
        for (TankMultiBlock tank : subTanks.values()) {
            amount += tank.getFluidAmount();
        }
        return amount;
    }

    public @Nullable TankMultiBlock getMember(int id) {
        return subTanks.get(id);
    }

    /**
     * Registers the cuboid in the level's volume lookup and adds its capacity to both the total
     * and the gcd.
     */
    public TankMultiBlock addSubTank(Cuboid descriptor, Long2ObjectOpenHashMap<BlockCapabilityCache<IMultiTankMember, Void>> members) {
        int id = nextSubTankId++;
        TankMultiBlock multiBlock = new TankMultiBlock(this, id, descriptor, members);
        subTanks.put(id, multiBlock);
        FastVolumeLookup.of(level, TankMultiBlock.class).add(multiBlock, descriptor.min(), descriptor.max());
        int multiBlockCapacity = multiBlock.getCapacity();
        capacity += multiBlockCapacity;
        gcd = MathUtils.gcd(gcd, multiBlockCapacity);
        return multiBlock;
    }

    /**
     * Removing an id that is not in the map, while more than one sub tank remains, changes
     * nothing.
     */
    public void removeSubTank(int id) {
        // The last sub tank is kept in the map; the whole tank is just marked invalid
        if (subTanks.size() == 1) {
            isValid = false;
            // Any id triggers this path; the remaining sub tank leaves the volume lookup, but
            // capacity and gcd stay as they were.
            TankMultiBlock subTank = subTanks.values().iterator().next();
            FastVolumeLookup.of(level, TankMultiBlock.class).remove(subTank);
            return;
        }
        TankMultiBlock subTank = subTanks.remove(id);
        if (subTank != null) {
            FastVolumeLookup.of(level, TankMultiBlock.class).remove(subTank);
            capacity -= subTank.getCapacity();
            // The gcd is recomputed from the remaining sub tanks, because a gcd cannot be updated
            // by removing a value.
            gcd = FluidAmountContainer.getGCD(subTanks.values());
        }
    }

    /**
     * Returns how much was accepted. Example: group A holds 800 of 1000 and B holds 0 of 500;
     * inserting 600 fills A to 1000 (200 used), B takes the other 400, and 600 is returned.
     */
    public int insertLiquid(Iterable<IOGroup> fillOrder, FluidResource fluidType, int amount, TransactionContext transaction) {
        MultiTankFluidCache cache = new MultiTankFluidCache(TankOperation.FILL);
        int remainder = amount;
        for (IOGroup group : fillOrder) {
            long storedFluid = cache.get(group);
            // This is the group's capacity, which shadows the tank's total capacity field.
            long capacity = group.getCapacity();
            long newStoredFluid = Math.min(storedFluid + remainder, capacity);
            // The cast cannot lose data because the increase is never more than remainder, which
            // is an int.
            remainder -= (int) (newStoredFluid - storedFluid);
            cache.set(group, newStoredFluid, transaction);
            if (remainder <= 0) {
                break;
            }
        }
        if (this.getFluidType().isEmpty()) {
            // Snapshot the empty type before setting it, so an aborted transaction puts the tank
            // back to EMPTY.
            this.journal.updateSnapshots(transaction);
            this.setFluidType(fluidType);
        }
        cache.apply(transaction);
        return amount - remainder;
    }

    /**
     * Takes from groups in the given order until the request is met; with groups holding 300 and
     * 500, draining 400 empties the first and takes 100 from the second.
     */
    public int doDrainLiquid(Iterable<IOGroup> drainOrder, int amount, TransactionContext transaction) {
        MultiTankFluidCache cache = new MultiTankFluidCache(TankOperation.DRAIN);
        int remainder = amount;
        for (IOGroup group : drainOrder) {
            long storedFluid = cache.get(group);
            int extracted = (int) Math.min(storedFluid, remainder);
            long newStoredAmount = storedFluid - extracted;
            remainder -= extracted;
            cache.set(group, newStoredAmount, transaction);
            if (remainder <= 0) {
                break;
            }
        }
        // Staged amounts must be applied before the emptiness check, or getFluidAmount would still
        // see the old values.
        cache.apply(transaction);
        if (getFluidAmount() == 0) {
            // The fluid type is cleared only once every sub tank is empty, and the old type is
            // journaled so a rollback restores it.
            this.journal.updateSnapshots(transaction);
            this.setFluidType(FluidResource.EMPTY);
        }
        return amount - remainder;
    }

    /**
     * Journals only the fluid type; the amounts are written through the IOGroups in the same
     * transaction.
     */
    private final FluidResourceJournal journal = new FluidResourceJournal(this::getFluidType, this::setFluidType);

    private class FluidResourceJournal extends SnapshotJournal<FluidResource> {
        private final Supplier<FluidResource> snapshotTaker;
        private final Consumer<FluidResource> revert;

        private FluidResourceJournal(Supplier<FluidResource> snapshotTaker, Consumer<FluidResource> revert) {
            this.snapshotTaker = snapshotTaker;
            this.revert = revert;
        }

        @Override
        protected FluidResource createSnapshot() {
            return getFluidType();
        }

        @Override
        protected void revertToSnapshot(FluidResource snapshot) {
            setFluidType(snapshot);
        }
    }

    /**
     * Adds the new tank to the level's tank attachment right away, so it is tracked from creation
     * on.
     */
    static MultiTank create(ServerLevel level) {
        MultiTank multiTank = new MultiTank(level);
        MultiTankLevelAttachment tankMap = level.getData(MachinesAttachments.Level.LevelTankData);
        tankMap.addTank(multiTank);
        return multiTank;
    }
}
