// Stand-in for Jade's JadeFluidObject: a fluid, an amount and its component patch.
package snownee.jade.api.fluid;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public record JadeFluidObject(Fluid getType, long getAmount, DataComponentPatch getComponents) {
    public static JadeFluidObject of(Fluid fluid, long amount, DataComponentPatch components) {
        return new JadeFluidObject(fluid, amount, components);
    }
}
