/*
 * Makes the extractor a push-only source of MachinesContent.Nitrogen.Source. On server ticks
 * chosen by game time plus a position seed, it offers 10 units to the fluid handler of the block
 * in front of it. Its own handler, exposed on that same front face, always reports 10 units but
 * accepts and gives nothing, so neighbours can see the fluid but never drain it. The inner
 * NitrogenExtractorData holds the seed and the handler, and saves nothing.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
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

public class NitrogenExtractorBlockEntity extends CoreBlockEntity implements ITickable.Server {
    public NitrogenExtractorBlockEntity(BlockPos pos, BlockState state) { super(MachinesContent.NitrogenExtractor.entity(), pos, state);Data = new NitrogenExtractorData(); }

    public static BlockEntityType<?> supplier(Block block) { return new BlockEntityType<>(NitrogenExtractorBlockEntity::new, Set.of(block), DefaultFixer); }

    public NitrogenExtractorData getData() { return (NitrogenExtractorData) Data; }

    @Override
    public void tickServer(@NotNull Level levelNew, @NotNull BlockPos posNew, @NotNull BlockState blockStateNew) {
        // The tick reads its level, state and position from the block entity's own fields rather
        // than from the parameters passed in.
        var level = m_58904_();
        var data = getData();
        // The position-based seed spreads work of many extractors over different ticks
        if(level == null || (level.m_46467_() + data.getSeed()) % MachinesConfig.SelectorProcessFrequency.get() != 0) return;
        var dir = m_58900_().m_61143_(CoreStateProperties.StateDirection);
        var opposite = dir.m_122424_();
        var posOfOther = f_58858_.m_121945_(dir);
        var otherBlockEntity = level.m_7702_(posOfOther);
        if(otherBlockEntity == null) return;
        otherBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, opposite)
            .ifPresent(handler -> handler.fill(data.Tank.getFluidInTank(0), IFluidHandler.FluidAction.EXECUTE));
    }

    @NotNull @Override public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the facing side is handled here, and orEmpty returns the tank only for the fluid
        // capability. On that side every other capability comes back empty instead of reaching
        // super. All other sides go straight to super.
        return m_58900_().m_61143_(CoreStateProperties.StateDirection) == side
            ? ForgeCapabilities.FLUID_HANDLER.orEmpty(cap, getData().OptionalTank)
            : super.getCapability(cap, side);
    }

    /**
     * As a non-static inner class, this data can reach the outer block entity directly, and onLoad
     * relies on that.
     */
    public class NitrogenExtractorData implements IDataSync {
        private int _seed;

        /**
         * Capacity and reported amount are both 10. isFluidValid and fill refuse everything, and
         * both drain methods return EMPTY.
         */
        public IFluidHandler Tank = new IFluidHandler() {
            @Override public int getTanks() { return 1; }
            @NotNull @Override public FluidStack getFluidInTank(int tank) { return new FluidStack(MachinesContent.Nitrogen.Source.get(), 10); }
            @Override public int getTankCapacity(int tank) { return 10; }
            @Override public boolean isFluidValid(int tank, @NotNull FluidStack stack) { return false; }
            @Override public int fill(FluidStack resource, FluidAction action) { return 0; }
            @NotNull @Override public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
            @NotNull @Override public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }
        };

        public LazyOptional<IFluidHandler> OptionalTank = LazyOptional.of(() -> Tank);

        @Override public void onLoad(CoreBlockEntity coreBlockEntity) {
            // Hashes the outer entity's position rather than using the coreBlockEntity argument.
            // The seed is recomputed on each load and never saved, so it stays stable for a given
            // position.
            _seed = m_58899_().hashCode();
        }

        @Override public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) { }
        @Override public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) { }

        @Override
        public void invalidate(CoreBlockEntity coreBlockEntity) {
            // Invalidating OptionalTank lets holders of the tank drop it once the block entity
            // goes away.
            OptionalTank.invalidate();
        }

        @Override
        public int getSeed() {
            return _seed;
        }
    }
}
