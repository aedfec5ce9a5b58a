/*
 * Holds a formed tank's bounds, capacity and fluid for client rendering and interaction. The
 * constructor derives the inner volume, capacity and outline shape from the outer corners.
 * setFluid and setFluidAmount write into the current slot of a 30-entry window, tick moves to the
 * next slot and carries the last value forward, and getFluidAmount averages the window into a fill
 * fraction blended by partial tick.
 */
package tv.melsatra.xycraft.machines.client.multiblock;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.fluids.FluidStack;

import tv.melsatra.xycraft.machines.XyMachines;

/**
 * Client-side view of a formed tank. A 30-tick ring of fluid amounts smooths the rendered fill
 * level. Positions are packed BlockPos longs.
 */
public class ClientTankMultiBlock {
    private final long origin;
    public final long InnerMin;
    private final long innerMax;
    private final Vec3i size;
    private final int capacity;
    private final VoxelShape shape;

    /**
     * Ring buffer of amounts, one per tick; windowPointer marks the newest slot, and the slot
     * after it holds the oldest.
     */
    private final int[] fluidAmountWindow = new int[30];
    private int lastWindowPointer;
    private int windowPointer;
    private FluidStack fluidType = FluidStack.EMPTY;

    public ClientTankMultiBlock(long min, long max, FluidStack fluid) {
        this.origin = min;
        // Inner bounds sit one block inside each face: outer 0..4 on every axis gives inner 1..3,
        // size 3 per axis, and capacity 27 times TankStoragePerBlock.
        this.InnerMin = BlockPos.offset(min, 1, 1, 1);
        this.innerMax = BlockPos.offset(max, -1, -1, -1);
        this.size = new Vec3i(
                BlockPos.getX(this.innerMax) - BlockPos.getX(this.InnerMin) + 1,
                BlockPos.getY(this.innerMax) - BlockPos.getY(this.InnerMin) + 1,
                BlockPos.getZ(this.innerMax) - BlockPos.getZ(this.InnerMin) + 1);
        // Volume * Storage Per Block
        this.capacity = (this.size.getX() * this.size.getY() * this.size.getZ()) * XyMachines.ServerConfig.TankStoragePerBlock.get();
        // The box runs to max plus one on each axis so the outline covers the whole of the max
        // block.
        this.shape = Shapes.create(new AABB(BlockPos.getX(min), BlockPos.getY(min), BlockPos.getZ(min), BlockPos.getX(max) + 1, BlockPos.getY(max) + 1, BlockPos.getZ(max) + 1));
        this.setFluid(fluid);
    }

    public void tick() {
        // The new slot starts as a copy of the previous amount, so a value holds until the next
        // update writes over it.
        this.lastWindowPointer = this.windowPointer;
        this.windowPointer = (this.windowPointer + 1) % this.fluidAmountWindow.length;
        this.fluidAmountWindow[this.windowPointer] = this.fluidAmountWindow[this.lastWindowPointer];
    }

    public VoxelShape getShape() {
        return this.shape;
    }

    public long getOrigin() {
        return this.origin;
    }

    public long getInnerMin() {
        return this.InnerMin;
    }

    public long getInnerMax() {
        return this.innerMax;
    }

    /**
     * Inner size per axis, inclusive on both ends: inner min 0 and max 2 give 3.
     */
    public Vec3i getSize() {
        return this.size;
    }

    public FluidStack getFluidType() {
        return this.fluidType;
    }

    /**
     * Returns the fraction of capacity filled. It sums the 28 slots other than the newest and the
     * one after it, then blends those two by partialTick, for 29 samples in all: with every slot
     * at 1000 and capacity 2000 this gives 29000 / 29 / 2000 = 0.5.
     */
    public double getFluidAmount(float partialTick) {
        double amount = 0.0D;
        for (int i = 0; i < (this.fluidAmountWindow.length - 2); i++) {
            final int idx = (this.windowPointer + i + 2) % this.fluidAmountWindow.length;
            amount += this.fluidAmountWindow[idx];
        }
        amount += this.fluidAmountWindow[this.windowPointer] * partialTick;
        amount += this.fluidAmountWindow[(this.windowPointer + 1) % this.fluidAmountWindow.length] * (1.0F - partialTick);
        return (amount / (this.fluidAmountWindow.length - 1)) / this.getCapacity();
    }

    public void setFluid(FluidStack stack) {
        // A new non-empty fluid clears the window so amounts of the previous fluid do not blend
        // into the average; an empty stack keeps the current type and only writes its amount.
        if (!stack.isEmpty() && !FluidStack.isSameFluidSameComponents(this.fluidType, stack)) {
            this.fluidType = stack;
            if (!this.fluidType.isEmpty()) {
                Arrays.fill(fluidAmountWindow, 0);
            }
        }
        this.fluidAmountWindow[this.windowPointer] = stack.getAmount();
    }

    public void setFluidAmount(int amount) {
        this.fluidAmountWindow[this.windowPointer] = amount;
    }

    public int getCapacity() {
        return this.capacity;
    }
}
