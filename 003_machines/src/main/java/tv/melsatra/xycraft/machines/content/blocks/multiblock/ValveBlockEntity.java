/*
 * Valve member of a tank multiblock: it exposes the tank's fluid handler, the same on every side.
 * Because canPreserveFluid returns true, it keeps a reference to a tank it leaves.
 * TankMemberBlockEntity decides when fluidHandler is invalidated and rebuilt. Server ticks are
 * gated by ITickable.shouldTick with a seed taken from the position. tryPumpFluid moves fluid from
 * the tank into a neighbouring fluid handler.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;

public class ValveBlockEntity extends TankMemberBlockEntity implements ITickable.Server {
    private final int seed;
    private LazyOptional<IFluidHandler> fluidHandler = LazyOptional.empty();

    public ValveBlockEntity(BlockPos pos, BlockState blockState) {
        super(MachinesContent.Valve.entity(), pos, blockState);
        // Taken from the position, so the seed is the same for a given block each time the entity
        // is created.
        seed = pos.hashCode();
    }

    public static BlockEntityType<?> supplier(Block block) {
        return new BlockEntityType<>(ValveBlockEntity::new, Set.of(block), CoreBlockEntity.DefaultFixer);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored: every face gets the same fluid handler, which is empty until a tank
        // is set up.
        return cap == ForgeCapabilities.FLUID_HANDLER ?
            fluidHandler.cast() :
            super.getCapability(cap, side);
    }

    /**
     * True makes leave() keep the departing tank's slot unless the other slot holds a valid tank.
     */
    @Override public boolean canPreserveFluid() { return true; }

    @Override
    protected void invalidateTankCaps() {
        fluidHandler.invalidate();
    }

    @Override
    protected void setupTankCaps(TankMultiBlock tank) {
        // Wraps the tank's fluid handler; the supplier is only called when the optional is first
        // resolved.
        fluidHandler = LazyOptional.of(tank::getFluidHandler);
    }

    public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
        // Returns unless shouldTick allows this tick for the seed and 5.
        if (!ITickable.shouldTick(level, seed, 5)) return;

    }

    private void tryPumpFluid(@NotNull Level level, @NotNull BlockPos pos, Direction direction) {
        // The neighbour is found on the given face, and its handler is asked for on the opposite
        // side, the one facing this valve.
        BlockEntity blockEntity = level.m_7702_(pos.m_121945_(direction));
        if (blockEntity == null) return;
        // An invalidated or never-built handler resolves empty, so nothing moves.
        if (fluidHandler.resolve().isEmpty()) return;

        IFluidHandler src = fluidHandler.resolve().get();
        // tryFluidTransfer takes the destination first, so up to 1,000 mB moves out of the tank
        // into the neighbour, executed rather than simulated.
        blockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, direction.m_122424_()).ifPresent(handler -> FluidUtil.tryFluidTransfer(handler, src, 1_000, true));
    }
}
