// Stand-in for the host's NeoForgeMod: NeoForge's own entries (vanilla fluid types, optional milk fluid, creative flight).
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class NeoForgeMod {
    /** 0 = no creative flight, anything above = the player may fly. */
    public static final Holder<Attribute> CREATIVE_FLIGHT = Holder.direct(new RangedAttribute("neoforge.creative_flight", 0.0, 0.0, 1.0).setSyncable(true));

    // The vanilla fluid types are needed as soon as any fluid is asked for its type, so they are registered up front.
    public static final Holder<FluidType> EMPTY_TYPE = registerType("empty", FluidType.Properties.create()
            .descriptionId("block.minecraft.air").motionScale(1).canSwim(false).canDrown(false).density(0).temperature(0).viscosity(0));
    /**
     * The water and lava types here set no sounds, unlike NeoForge, whose water and lava types map
     * the bucket fill and bucket empty actions (and, for water, fluid vaporize) to sound events.
     */
    public static final Holder<FluidType> WATER_TYPE = registerType("water", FluidType.Properties.create()
            .descriptionId("block.minecraft.water").canExtinguish(true).canConvertToSource(true).supportsBoating(true).canHydrate(true));
    public static final Holder<FluidType> LAVA_TYPE = registerType("lava", FluidType.Properties.create()
            .descriptionId("block.minecraft.lava").canSwim(false).canDrown(false).lightLevel(15).density(3000).viscosity(6000).temperature(1300).motionScale(0.0023333333333333335D));

    public static final DeferredHolder<FluidType, FluidType> MILK_TYPE = DeferredHolder.create(NeoForgeRegistries.Keys.FLUID_TYPES, Identifier.withDefaultNamespace("milk"));
    public static final DeferredHolder<Fluid, Fluid> MILK = DeferredHolder.create(Registries.FLUID, Identifier.withDefaultNamespace("milk"));
    public static final DeferredHolder<Fluid, Fluid> FLOWING_MILK = DeferredHolder.create(Registries.FLUID, Identifier.withDefaultNamespace("flowing_milk"));

    private static boolean enableMilkFluid;

    private NeoForgeMod() {
    }

    private static Holder<FluidType> registerType(String name, FluidType.Properties properties) {
        return Registry.registerForHolder(NeoForgeRegistries.FLUID_TYPES, Identifier.withDefaultNamespace(name), new FluidType(properties));
    }

    /** Registers the milk fluid type and the milk source/flowing fluids (once). */
    public static synchronized void enableMilkFluid() {
        // This stub registers the milk fluid type and its source and flowing fluids at once, on
        // the first call. In NeoForge this method only sets a flag, and the milk entries are
        // registered later, during registration.
        if (enableMilkFluid) return;
        enableMilkFluid = true;
        Registry.register(NeoForgeRegistries.FLUID_TYPES, MILK_TYPE.getId(), new FluidType(FluidType.Properties.create()
                .descriptionId("fluid_type.minecraft.milk").temperature(310).density(1024).viscosity(1024)));
        BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(MILK_TYPE, MILK, FLOWING_MILK).bucket(() -> Items.MILK_BUCKET);
        Registry.register(BuiltInRegistries.FLUID, MILK.getId(), new BaseFlowingFluid.Source(properties));
        Registry.register(BuiltInRegistries.FLUID, FLOWING_MILK.getId(), new BaseFlowingFluid.Flowing(properties));
    }

}
