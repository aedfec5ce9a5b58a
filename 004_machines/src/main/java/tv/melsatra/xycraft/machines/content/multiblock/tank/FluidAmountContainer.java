/*
 * Describes a fluid container with an int capacity and amount, plus static helpers that treat a
 * group of them as one tank. getGCD, getCapacity and getFluidAmount give the figures distribute
 * needs, and distribute spreads a total amount over the group in proportion to each capacity.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import tv.melsatra.xycraft.core.utils.MathUtils;

public interface FluidAmountContainer {
    int getCapacity();

    int getFluidAmount();

    void setFluidAmount(int amount, TankOperation operation, TransactionContext context);

    /**
     * Greatest common divisor of all capacities; the first capacity seeds it and an empty group
     * gives 0. For capacities 4000 and 6000 the result is 2000.
     */
    static int getGCD(Iterable<? extends FluidAmountContainer> containers) {
        int gcd = 0;
        for (FluidAmountContainer container : containers) {
            int capacity = container.getCapacity();
            gcd = gcd != 0 ? MathUtils.gcd(gcd, capacity) : capacity;
        }
        return gcd;
    }

    /**
     * Summed as long so many int capacities can add up past the int range.
     */
    static long getCapacity(Iterable<? extends FluidAmountContainer> containers) {
        long capacity = 0;
        for (FluidAmountContainer container : containers) {
            capacity += container.getCapacity();
        }
        return capacity;
    }

    static long getFluidAmount(Iterable<? extends FluidAmountContainer> containers) {
        long amount = 0;
        for (FluidAmountContainer container : containers) {
            amount += container.getFluidAmount();
        }
        return amount;
    }

    /**
     * Expects capacity and gcd as given by getCapacity and getGCD for the same containers; the
     * zero and full cases return before dividing by gcd.
     */
    static void distribute(Iterable<? extends FluidAmountContainer> containers, long capacity, long gcd, long amount, TankOperation operation, TransactionContext context) {
        if (amount == 0) {
            for (FluidAmountContainer container : containers) {
                container.setFluidAmount(0, operation, context);
            }
            return;
        }
        if (amount == capacity) {
            for (FluidAmountContainer container : containers) {
                container.setFluidAmount(container.getCapacity(), operation, context);
            }
            return;
        }
        // Spread the fluid in even layers proportional to each container's share, then hand out the remainder in order
        long minFluidPerLayer = capacity / gcd;
        // Example: capacities 4000 and 2000 give gcd 2000, so a layer is 6000 / 2000 = 3 mB; an
        // amount of 1000 makes 333 full layers with 1 mB left over.
        long layers = amount / minFluidPerLayer;
        long leftoverMilliBuckets = amount % minFluidPerLayer;
        for (FluidAmountContainer container : containers) {
            long fluidPerLayer = container.getCapacity() / gcd;
            // Leftover goes to containers in iteration order, each taking at most one layer's
            // share; in the example the first container takes the spare 1 mB.
            long leftoverMilliBucketsInSection = Math.min(leftoverMilliBuckets, fluidPerLayer);
            leftoverMilliBuckets -= leftoverMilliBucketsInSection;
            // Continuing the example, the first container gets 2 * 333 + 1 = 667 and the second 1
            // * 333 = 333, which adds up to 1000.
            container.setFluidAmount((int) (fluidPerLayer * layers + leftoverMilliBucketsInSection), operation, context);
        }
    }
}
