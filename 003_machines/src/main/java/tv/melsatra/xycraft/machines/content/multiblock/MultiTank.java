/*
 * Keeps one shared fluid store spread over several tank multiblocks in a server level, and saves
 * it as SavedData under a path built from its UUID. Each added or removed TankMultiBlock member
 * changes the running capacity total and the GCD of member capacities, and is registered in or
 * unregistered from the level's FastVolumeLookup. Liquid fill and drain walk a caller-given order
 * of IOGroups through a FluidCache, which writes amounts only on EXECUTE. Gas fill and drain
 * spread the new total over all members in proportion to their capacity with
 * FluidAmountContainer.distribute. The fluid type is set by a fill into an empty store and cleared
 * when an executed drain leaves zero.
 */
package tv.melsatra.xycraft.machines.content.multiblock;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2LongMap;
import it.unimi.dsi.fastutil.objects.Reference2LongOpenHashMap;

import java.io.File;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.FastVolumeLookup;
import tv.melsatra.xycraft.core.utils.MathUtils;

public class MultiTank extends SavedData {
    private final UUID id;
    private final ServerLevel level;
    /**
     * Keyed by ids taken from nextMemberId, which only goes up and is saved, so an id is not
     * handed out again after its member is removed.
     */
    private final Int2ObjectMap<TankMultiBlock> members = new Int2ObjectOpenHashMap<>();
    private int nextMemberId = 0;
    /**
     * Only the kind of fluid is used from this stack; stored totals always come from summing the
     * members.
     */
    private FluidStack fluidType = FluidStack.EMPTY;
    /**
     * Sum of member capacities, kept as a long so many members can add up past the int range.
     */
    private long capacity = 0;
    /**
     * The unit distribute uses to split fluid into layers; e.g. members of 8000 and 12000 give
     * 4000.
     */
    private int gcd = 0;

    /**
     * Set to false when the last member is removed; get only registers members in the volume
     * lookup when this is true.
     */
    private boolean isValid;

    private MultiTank(ServerLevel level) {
        this(UUID.randomUUID(), level, true);
    }

    private MultiTank(UUID id, ServerLevel level, boolean isValid) {
        this.id = id;
        this.level = level;
        this.isValid = isValid;
    }

    public UUID getId() {
        return id;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean isValid() {
        return isValid;
    }

    public FluidStack getFluidType() {
        return fluidType;
    }

    public void setFluidType(FluidStack fluidType) {
        this.fluidType = fluidType;
    }

    /**
     * Recomputed from the members on every call, so the cost grows with the member count.
     */
    private long getFluidAmount() {
        long amount = 0;
        for (TankMultiBlock tank : this.members.values()) {
            amount += tank.getFluidAmount();
        }

        return amount;
    }

    @Nullable
    public TankMultiBlock getMember(int id) {
        return this.members.get(id);
    }

    public TankMultiBlock addMember(CuboidMultiBlockDescriptor descriptor, @Nullable Set<TankMultiBlock.IMember> members) {
        // The id is taken before construction so the new member is built already knowing its key.
        int id = this.nextMemberId++;
        TankMultiBlock multiBlock = new TankMultiBlock(this, id, descriptor, members);

        this.members.put(id, multiBlock);
        m_77762_();

        FastVolumeLookup.of(this.level, TankMultiBlock.class)
            .add(multiBlock, descriptor.min(), descriptor.max());

        int multiBlockCapacity = multiBlock.getCapacity();
        this.capacity += multiBlockCapacity;
        // Updated step by step from the running value; e.g. 8000 then 12000 gives 4000.
        this.gcd = MathUtils.gcd(this.gcd, multiBlockCapacity);

        return multiBlock;
    }

    public void removeMember(int id) {
        // With a single member left, the tank is marked invalid and that member is unregistered
        // from the lookup, but it stays in the map and capacity and gcd are not changed.
        if (this.members.size() == 1) {
            this.isValid = false;
            FastVolumeLookup.of(this.level, TankMultiBlock.class)
                .remove(this.members.values().iterator().next());
            m_77762_();
            return;
        }

        TankMultiBlock member = this.members.remove(id);
        // An unknown id removes nothing and leaves every field as it was.
        if (member != null) {
            FastVolumeLookup.of(this.level, TankMultiBlock.class)
                .remove(member);
            this.capacity -= member.getCapacity();

            // A GCD cannot be undone by subtraction, so it is rebuilt from the members left;
            // removing 12000 from {8000, 12000} turns 4000 into 8000.
            this.gcd = FluidAmountContainer.getGCD(this.members.values());
            m_77762_();
        }
    }

    /**
     * Fills groups one after another in the given order; e.g. two groups of 1000 holding 900 and
     * 0, filled with 500, end at 1000 and 400 and 500 is returned, whether simulated or executed.
     */
    public int doFillLiquid(Iterable<IOGroup> fillOrder, FluidStack fluidType, int amount, IFluidHandler.FluidAction action) {
        FluidCache cache = new FluidCache(TankOperation.FILL);
        int remainder = amount;

        for (IOGroup group : fillOrder) {
            // Reading through the cache makes a group listed twice see the amount already staged
            // for it.
            long storedFluid = cache.get(group);
            long capacity = group.getCapacity();

            long newStoredFluid = Math.min(storedFluid + remainder, capacity);
            // The cast cannot overflow, because the increase is at most the int remainder.
            remainder -= (int) (newStoredFluid - storedFluid);
            cache.set(group, newStoredFluid);

            if (remainder <= 0) break;
        }

        // On SIMULATE the staged amounts are dropped, so nothing changes.
        if (action == IFluidHandler.FluidAction.EXECUTE) {
            if (getFluidType().isEmpty()) setFluidType(fluidType.copy());

            cache.commit();
        }

        return amount - remainder;
    }

    public FluidStack doDrainLiquid(Iterable<IOGroup> drainOrder, int amount, IFluidHandler.FluidAction action) {
        FluidCache cache = new FluidCache(TankOperation.DRAIN);
        int remainder = amount;

        for (IOGroup group : drainOrder) {
            long storedFluid = cache.get(group);
            // Takes from each group at most what it holds, in the given order, until the request
            // is met.
            int extracted = (int) Math.min(storedFluid, remainder);
            long newStoredFluid = storedFluid - extracted;

            remainder -= extracted;
            cache.set(group, newStoredFluid);

            if (remainder <= 0) break;
        }

        // The stack's amount is what the loop actually found, so it can be less than asked for.
        FluidStack drainedStack = getFluidType().copy();
        drainedStack.setAmount(amount - remainder);

        if (action == IFluidHandler.FluidAction.EXECUTE) {
            cache.commit();

            // Checked after commit, so the type is cleared only once every member really reads
            // zero.
            if (getFluidAmount() == 0) setFluidType(FluidStack.EMPTY);
        }

        return drainedStack;
    }

    public int doFillGas(FluidStack fluidType, int amount, IFluidHandler.FluidAction action) {
        long fluidAmount = getFluidAmount();

        // Clamped to the total capacity; e.g. 11500 stored of 12000 with 1000 offered gives 12000
        // and 500 is returned.
        long newAmount = Math.min(fluidAmount + amount, this.capacity);
        if (action == IFluidHandler.FluidAction.EXECUTE && newAmount != fluidAmount) {
            if (getFluidType().isEmpty()) setFluidType(fluidType.copy());

            // Rewrites every member to its proportional share of the new total, not only the
            // amount added.
            FluidAmountContainer.distribute(
                this.members.values(),
                this.capacity,
                this.gcd,
                newAmount,
                TankOperation.FILL
            );
        }

        return (int) (newAmount - fluidAmount);
    }

    public FluidStack doDrainGas(int amount, IFluidHandler.FluidAction action) {
        long fluidAmount = getFluidAmount();

        // An empty store returns EMPTY instead of a zero-amount copy of the fluid type.
        if (fluidAmount == 0L) return FluidStack.EMPTY;

        // Clamped at zero, so asking for more than is stored drains everything there is.
        long newAmount = Math.max(0, fluidAmount - amount);
        FluidStack drained = getFluidType().copy();
        drained.setAmount((int) (fluidAmount - newAmount));

        if (action == IFluidHandler.FluidAction.EXECUTE && newAmount != fluidAmount) {
            FluidAmountContainer.distribute(
                this.members.values(),
                this.capacity,
                this.gcd,
                newAmount,
                TankOperation.DRAIN
            );

            if (newAmount == 0) setFluidType(FluidStack.EMPTY);
        }

        return drained;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("valid", this.isValid);
        tag.m_128405_("next_member_id", this.nextMemberId);

        ListTag memberList = this.members.int2ObjectEntrySet().stream().map(entry -> {
            CompoundTag t = entry.getValue().save();
            t.m_128405_("__id", entry.getIntKey());
            return t;
        }).collect(Collectors.toCollection(ListTag::new));
        tag.m_128365_("members", memberList);
        tag.m_128365_("fluid_type", this.fluidType.writeToNBT(new CompoundTag()));

        return tag;
    }

    @Override
    public void m_77757_(File file) {
        //make sure the parent folders exist
        // noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        super.m_77757_(file);
    }

    private static String getStoragePath(UUID id) {
        // The UUID without dashes, under nested folders that the saving method creates.
        return "xycraft_machines/multi_tank/" + id.toString().replace("-", "");
    }

    @Nullable
    static MultiTank get(ServerLevel level, UUID id) {
        // The lambda rebuilds the tank from its saved tag, restoring the member keys so later
        // getMember calls and nextMemberId stay in step.
        return level.m_7654_().m_129783_().m_8895_().m_164858_(tag -> {
            MultiTank multiTank = new MultiTank(id, level, tag.m_128471_("valid"));

            multiTank.nextMemberId = tag.m_128451_("next_member_id");
            multiTank.fluidType = FluidStack.loadFluidStackFromNBT(tag.m_128469_("fluid_type"));

            // 10 is the compound tag type
            for (Tag t : tag.m_128437_("members", 10)) {
                CompoundTag tc = (CompoundTag) t;
                int memberId = tc.m_128451_("__id");

                // Each member is rebuilt from its own saved tag and linked back to this tank.
                TankMultiBlock member = new TankMultiBlock(multiTank, memberId, tc);

                multiTank.members.put(memberId, member);
                multiTank.capacity += member.getCapacity();
                multiTank.gcd = MathUtils.gcd(multiTank.gcd, member.getCapacity());

                // Invalid tanks are still loaded with their members but get no volume lookup
                // entries.
                if (multiTank.isValid) {
                    CuboidMultiBlockDescriptor descriptor = member.getDescriptor();
                    FastVolumeLookup.of(level, TankMultiBlock.class)
                        .add(member, descriptor.min(), descriptor.max());
                }
            }

            return multiTank;
        }, getStoragePath(id));
    }

    static MultiTank create(ServerLevel level) {
        // Starts with a random UUID and valid, with no members, capacity 0 and gcd 0, then is
        // stored under that UUID's path.
        MultiTank multiTank = new MultiTank(level);
        multiTank.m_77762_();
        level.m_7654_()
            .m_129783_()
            .m_8895_()
            .m_164855_(getStoragePath(multiTank.id), multiTank);
        return multiTank;
    }

    public enum TankOperation {
        FILL,
        DRAIN
    }

    /**
     * Long-based amount holder used by the liquid paths through FluidCache.
     */
    public interface IOGroup {
        long getCapacity();

        long getFluidAmount();

        void setFluidAmount(long amount, TankOperation operation);
    }

    /**
     * Int-based amount holder used by the gas paths, which set every member at once.
     */
    public interface FluidAmountContainer {
        int getCapacity();

        int getFluidAmount();

        void setFluidAmount(int amount, TankOperation operation);

        static int getGCD(Iterable<? extends FluidAmountContainer> containers) {
            int gcd = 0;
            for (FluidAmountContainer container : containers) {
                int capacity = container.getCapacity();
                // The zero start value is replaced by the first capacity, so an empty input gives
                // 0.
                gcd = gcd == 0 ? capacity : MathUtils.gcd(gcd, capacity);
            }
            return gcd;
        }

        static long getCapacity(Iterable<? extends FluidAmountContainer> containers) {
            long capacity = 0;

            for (FluidAmountContainer container : containers)
                capacity += container.getCapacity();

            return capacity;
        }

        static long getFluidAmount(Iterable<? extends FluidAmountContainer> containers) {
            long amount = 0;

            for (FluidAmountContainer container : containers)
                amount += container.getFluidAmount();

            return amount;
        }

        /**
         * Unless amount is 0 or equals capacity, gcd must be nonzero, because it is used as a
         * divisor.
         */
        static void distribute(
            Iterable<? extends FluidAmountContainer> containers,
            long capacity,
            long gcd,
            long amount,
            TankOperation operation) {

            if (amount == 0L) {
                //this is a fast way to 0 out every tank
                for (FluidAmountContainer container : containers)
                    container.setFluidAmount(0, operation);
                return;
            }

            if (amount == capacity) {
                //if we were given the full amount, we can just give a full amount to all the tanks
                for (FluidAmountContainer container : containers)
                    container.setFluidAmount(container.getCapacity(), operation);
                return;
            }

            //how much fluid each "layer" gets
            long minFluidPerLayer = capacity / gcd;
            //quick division to get how many "layers" we have
            long layers = amount / minFluidPerLayer;
            //get how many extra mBs we have
            long leftoverMilliBuckets = amount % minFluidPerLayer;

            for (FluidAmountContainer container : containers) {
                // Each container's share of one layer; 2 and 1 in the example, so they get 2000
                // and 1000 before leftovers.
                long fluidPerLayer = container.getCapacity() / gcd;
                //how much of the leftover mBs in this section
                long leftoverMilliBucketsInSection = Math.min(leftoverMilliBuckets, fluidPerLayer);
                leftoverMilliBuckets -= leftoverMilliBucketsInSection;

                container.setFluidAmount(
                    (int) (fluidPerLayer * layers + leftoverMilliBucketsInSection),
                    operation
                );
            }
        }
    }

    /**
     * Holds amounts staged by one fill or drain, so that a simulation never writes to the groups.
     */
    public static class FluidCache {
        private final Reference2LongMap<IOGroup> cache = new Reference2LongOpenHashMap<>();
        private final TankOperation operation;

        public FluidCache(TankOperation operation) {
            this.operation = operation;
        }

        public long get(IOGroup group) {
            // Reads a group's real amount only the first time, then keeps returning the staged
            // value.
            return this.cache.computeIfAbsent(group, IOGroup::getFluidAmount);
        }

        public void set(IOGroup group, long amount) {
            this.cache.put(group, amount);
        }

        public void commit() {
            // Writes every group that was read, even unchanged ones, in the map's own order and
            // not the fill order.
            this.cache.forEach((group, amount) -> group.setFluidAmount(amount, this.operation));
        }
    }
}
