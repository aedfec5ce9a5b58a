package tv.melsatra.xycraft.machines.client.content.multiblock;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidStack;

import tv.melsatra.xycraft.machines.config.MachinesConfig;

/**
 * Client-side view of a formed tank. A 30-tick ring of fluid amounts smooths the rendered fill
 * level.
 */
public class ClientTankMultiBlock {
    private final BlockPos origin;
    private final BlockPos innerMin;
    private final BlockPos innerMax;
    private final int capacity;
    private final VoxelShape shape;

    private final int[] fluidAmountWindow = new int[30];
    private int lastWindowPointer;
    private int windowPointer;
    private FluidStack fluidType = FluidStack.EMPTY;

    public ClientTankMultiBlock(BlockPos min, BlockPos max, FluidStack fluid) {
        this.origin = min;
        // The inner bounds drop the one-block shell. Example: min (0,0,0) and max (4,4,4) give
        // inner (1,1,1)-(3,3,3), a volume of 3x3x3=27, so capacity is 27 * TankStoragePerBlock.
        this.innerMin = min.m_7918_(1, 1, 1);
        this.innerMax = max.m_7918_(-1, -1, -1);
        final BlockPos innerVolume = this.innerMax.m_121996_(this.innerMin).m_7918_(1, 1, 1);
        // Volume * Storage Per Block
        this.capacity = (innerVolume.m_123341_() * innerVolume.m_123342_() * innerVolume.m_123343_()) * MachinesConfig.TankStoragePerBlock.get();
        // max is offset by 1 because the AABB's max corner is exclusive, so the shape covers the
        // last block.
        this.shape = Shapes.m_83064_(new AABB(min, max.m_7918_(1, 1, 1)));
        this.setFluid(fluid);
    }

    public void tick() {
        this.lastWindowPointer = this.windowPointer;
        // Carrying the previous amount forward keeps the newest slot valid until the next update.
        this.windowPointer = (this.windowPointer + 1) % this.fluidAmountWindow.length;
        this.fluidAmountWindow[this.windowPointer] = this.fluidAmountWindow[this.lastWindowPointer];
    }

    public VoxelShape getShape() {
        return this.shape;
    }

    public BlockPos getOrigin() {
        return this.origin;
    }

    public BlockPos getInnerMin() {
        return this.innerMin;
    }

    public BlockPos getInnerMax() {
        return this.innerMax;
    }

    public FluidStack getFluidType() {
        return this.fluidType;
    }

    public double getFluidAmount(float partialTick) {
        double amount = 0.0D;
        // The loop adds the 28 slots that are neither the current one nor the oldest. The current
        // slot is weighted by partialTick and the oldest by 1 - partialTick, for 29 weights in
        // all. That total is divided by 29, then by capacity.
        for (int i = 0; i < (this.fluidAmountWindow.length - 2); i++) {
            final int idx = (this.windowPointer + i + 2) % this.fluidAmountWindow.length;
            amount += this.fluidAmountWindow[idx];
        }
        amount += this.fluidAmountWindow[this.windowPointer] * partialTick;
        amount += this.fluidAmountWindow[(this.windowPointer + 1) % this.fluidAmountWindow.length] * (1.0F - partialTick);
        return (amount / (this.fluidAmountWindow.length - 1)) / this.getCapacity();
    }

    public void setFluid(FluidStack stack) {
        if (!stack.isEmpty() && !this.fluidType.isFluidEqual(stack)) {
            this.fluidType = stack;
            // A new non-empty fluid type clears the history so the old fluid's amounts don't blend
            // in. An empty stack never changes the type; it only zeroes the current slot.
            if ((this.fluidAmountWindow[this.lastWindowPointer] != 0) && !this.fluidType.isEmpty()) {
                Arrays.fill(fluidAmountWindow, 0);
            }
        }
        this.fluidAmountWindow[this.windowPointer] = stack.getAmount();
    }

    /**
     * Writes only the current slot. tick copies it forward.
     */
    public void setFluidAmount(int amount) {
        this.fluidAmountWindow[this.windowPointer] = amount;
    }

    public int getCapacity() {
        return this.capacity;
    }
}
