/*
 * Turns the pump into an endless source of Fluids.f_76193_ on the face it points at. On server
 * ticks that pass the seeded frequency check, it pushes a configured amount into the neighbour in
 * that direction. The same face exposes a handler that neighbours can drain. HydroPumpData holds
 * the seed and the handler and persists nothing. Amounts are read from MachinesConfig on each
 * call, so config changes apply without reloading the block.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;

public class HydroPumpBlockEntity extends CoreBlockEntity implements ITickable.Server {
    /**
     * Data must be set here, because getData casts it to HydroPumpData for both the tick and the
     * capability lookup.
     */
    public HydroPumpBlockEntity(BlockPos pos, BlockState state) { super(MachinesContent.HydroPump.entity(), pos, state);HydroPumpData HydroPumpData = new HydroPumpData(); Data = HydroPumpData; }

    public static BlockEntityType<?> supplier(Block block) { return new BlockEntityType<>(HydroPumpBlockEntity::new, Set.of(block), DefaultFixer); }

    public HydroPumpData getData() { return (HydroPumpData) Data; }

    @Override
    public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
        var data = getData();
        // Most ticks return here; ITickable.shouldTick decides from the position seed and
        // HydroPumpProcessFrequency.
        if(!ITickable.shouldTick(level, data.getSeed(), MachinesConfig.HydroPumpProcessFrequency.get())) return;
        var dir = state.m_61143_(CoreStateProperties.StateDirection);
        var opposite = dir.m_122424_();
        // The target is one block away in the facing direction. It is asked for its handler on the
        // opposite face taken from dir, the side that faces back toward the pump.
        var posOfOther = pos.m_121945_(dir);
        var otherBlockEntity = level.m_7702_(posOfOther);
        if(otherBlockEntity == null) return;
        otherBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER,opposite)
            .ifPresent(handler -> {
                // getFluidInTank builds a new stack on each call, so setting its amount to
                // HydroPumpFluidAmount affects only this push and not what drains report. The fill
                // result is ignored, because nothing is taken from the pump.
                var fluid = data.FluidHandle.getFluidInTank(0);
                fluid.setAmount(MachinesConfig.HydroPumpFluidAmount.get());
                handler.fill(fluid, IFluidHandler.FluidAction.EXECUTE);
            });
    }

    @NotNull @Override public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The handler is offered only for the fluid capability, and only on the side equal to the
        // facing direction, which is the same face the tick pushes through. Any other capability
        // or side goes to super.
        return cap == ForgeCapabilities.FLUID_HANDLER && m_58900_().m_61143_(CoreStateProperties.StateDirection) == side
            ? getData().Capability.cast()
            : super.getCapability(cap, side);
    }

    public static class HydroPumpData implements IDataSync {
        private int _seed;
        /**
         * Reports one tank holding HydroPumpFluidExternalAmount of Fluids.f_76193_ and refuses
         * every fill. Drains never lower a stored amount, so each drain can return the full amount
         * again. FluidAction is ignored, so simulated and executed drains give the same result.
         */
        public IFluidHandler FluidHandle = new IFluidHandler() {
            @Override public int getTanks() { return 1; }
            @NotNull @Override public FluidStack getFluidInTank(int tank) { return new FluidStack(Fluids.f_76193_, MachinesConfig.HydroPumpFluidExternalAmount.get()); }
            @Override public int getTankCapacity(int tank) { return MachinesConfig.HydroPumpFluidExternalAmount.get(); }
            @Override public boolean isFluidValid(int tank, @NotNull FluidStack stack) { return false; }
            @Override public int fill(FluidStack resource, FluidAction action) { return 0; }
            @NotNull @Override public FluidStack drain(FluidStack resource, FluidAction action) {
                var amount = MachinesConfig.HydroPumpFluidExternalAmount.get();
                // An amount of zero or less switches external draining off. Otherwise a request is
                // capped at the amount and answered only when its fluid matches. With 1000
                // configured, a request for 250 returns 250, a request for 2000 returns 1000, and
                // a different fluid returns EMPTY.
                if(amount <= 0) return FluidStack.EMPTY;
                var water = new FluidStack(Fluids.f_76193_, Math.min(resource.getAmount(), amount));
                return resource.isFluidEqual(water) ? water : FluidStack.EMPTY;
            }
            @NotNull @Override public FluidStack drain(int maxDrain, FluidAction action) {
                var amount = MachinesConfig.HydroPumpFluidExternalAmount.get();
                if(amount <= 0) return FluidStack.EMPTY;
                return new FluidStack(Fluids.f_76193_, Math.min(maxDrain, amount));
            }
        };
        public LazyOptional<IFluidHandler> Capability = LazyOptional.of(()-> FluidHandle);
        /**
         * The seed is the hash of the position, taken on load instead of saved, so a block at a
         * given position always gets the same seed. save and load therefore have nothing to store.
         */
        @Override public void onLoad(CoreBlockEntity coreBlockEntity) { _seed = coreBlockEntity.m_58899_().hashCode(); }
        @Override public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) { }
        @Override public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) { }
        /**
         * Invalidating the LazyOptional tells holders of the handler that it is gone once the
         * block entity is invalidated.
         */
        @Override public void invalidate(CoreBlockEntity coreBlockEntity) { Capability.invalidate(); }

        @Override public int getSeed() { return _seed; }

    }
}
