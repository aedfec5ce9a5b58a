// Stand-in for the host's Fluids: the vanilla fluids, registered in the fluid registry.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Unlike the host, the fluid states are never added to Fluid.FLUID_STATE_REGISTRY here.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid WATER = register("water", new WaterFluid.Source());
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new LavaFluid.Flowing());
    public static final FlowingFluid LAVA = register("lava", new LavaFluid.Source());

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, name, fluid);
    }
}
