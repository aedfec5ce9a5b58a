/*
 * Builds the machines module's common configuration. A static initializer runs setupConfig, which
 * defines each option under nested TOML sections and stores its handle in a public static field,
 * then builds one ForgeConfigSpec from them. Machine code reads those handles. Their values come
 * from config/xycraft/machines_common.toml once register has handed the spec to the mod loading
 * context. The handle fields exist as soon as the class initializes, but their values can only be
 * read after the loader has loaded the file.
 */
package tv.melsatra.xycraft.machines.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import tv.melsatra.xycraft.core.utils.IRegister;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class MachinesConfig implements IRegister {
    /**
     * Shared instance used as this config's IRegister entry; every option lives in a static field,
     * so the instance holds no state of its own.
     */
    public static final MachinesConfig Instance = new MachinesConfig();

    /**
     * Built exactly once, in the static initializer, from setupConfig's definitions. It is
     * registered as the COMMON spec, so both client and server load it.
     */
    public static final ForgeConfigSpec CommonConfigs;

    /**
     * Every handle from here down is assigned in setupConfig. Calling get() on one before the
     * config file is loaded throws, so read values at the point of use rather than copying them
     * into static initializers.
     */
    public static ForgeConfigSpec.IntValue PlanterLimit;
    public static ForgeConfigSpec.IntValue HoverPylonRange;
    public static ForgeConfigSpec.IntValue CollectorRange;
    public static ForgeConfigSpec.IntValue LightFieldRange;

    public static ForgeConfigSpec.BooleanValue LightFieldPreventsSieges;
    public static ForgeConfigSpec.BooleanValue LightFieldPreventEndermenWarpIn;

    public static ForgeConfigSpec.BooleanValue WaterBlockFillsContainer;
    public static ForgeConfigSpec.BooleanValue FluidVoidEmptiesContainer;

    public static ForgeConfigSpec.IntValue VoidContainmentFrequency;
    public static ForgeConfigSpec.IntValue VoidContainmentItemAmount;
    public static ForgeConfigSpec.IntValue VoidContainmentFluidAmount;
    public static ForgeConfigSpec.IntValue VoidContainmentPowerAmount;

    public static ForgeConfigSpec.IntValue HydroPumpProcessFrequency;
    public static ForgeConfigSpec.IntValue HydroPumpFluidAmount;
    public static ForgeConfigSpec.IntValue HydroPumpFluidExternalAmount;

    public static ForgeConfigSpec.IntValue SelectorProcessFrequency;
    public static ForgeConfigSpec.IntValue SelectorItemAmount;
    public static ForgeConfigSpec.IntValue SelectorFluidAmount;
    public static ForgeConfigSpec.IntValue SelectorPowerAmount;

    public static ForgeConfigSpec.IntValue TankSizeLimit;
    public static ForgeConfigSpec.IntValue TankStoragePerBlock;
    public static ForgeConfigSpec.IntValue TankTickRate;

    public static ForgeConfigSpec.IntValue FabricatorCraftFrequency;
    public static ForgeConfigSpec.IntValue ExtractorRevalidateFrequency;
    public static ForgeConfigSpec.IntValue BalloonOnAStickRange;

    public static ForgeConfigSpec.IntValue DuracellCapacity;
    public static ForgeConfigSpec.IntValue DuracellExtractionRate;
    public static ForgeConfigSpec.IntValue DuracellReceiveRate;

    /**
     * Selects the energy system that machines use, defaulting to Xynergy; defineEnum matches the
     * stored text against EnergyType constant names, so renaming a constant breaks existing files.
     */
    public static ForgeConfigSpec.EnumValue<EnergyType> EnergyParadigm;

    static {
        final var configBuilder = new ForgeConfigSpec.Builder();
        // setupConfig must run before build, because build captures only what has been defined so
        // far; CommonConfigs is final, so this is the only place it can be assigned.
        setupConfig(configBuilder);
        CommonConfigs = configBuilder.build();
    }

    /**
     * Defines options as a tree of sections. Each push opens a nested section and each pop closes
     * the innermost one, so pushes and pops must balance or later keys land in the wrong section.
     * A comment set just before a define applies to that value. A file value outside its
     * defineInRange bounds is corrected on load, and options marked worldRestart take effect only
     * after a world restart.
     */
    private static void setupConfig(ForgeConfigSpec.Builder builder) {
        builder.push("General");
        EnergyParadigm = builder.comment("Which energy system should be used with XyCraft related machines.")
                              .defineEnum("energy_paradigm", EnergyType.Xynergy);
        builder.pop();

        builder.push("BasicMachines");
        WaterBlockFillsContainer = builder.comment("Allow the Water Block to fill a fluid container with water")
                                         .define("water_block_fills_container", true);

        FluidVoidEmptiesContainer = builder.comment("Allow the Fluid Void to empty a fluid container")
                                          .define("fluid_void_empties_container", true);

        PlanterLimit = builder.comment("How many planters in a line are allowed to accelerate a plant growth")
                               .defineInRange("planter_limit", 16, 1, 128);
        // LightField sits inside BasicMachines, so its keys live at BasicMachines.LightField; the
        // pop below returns to BasicMachines for the machine options that follow.
        builder.push("LightField");
        LightFieldRange = builder.comment("How Large of a radius should spawns be prevented").worldRestart().defineInRange("light_field_range", 24, 4, 128);
        LightFieldPreventsSieges = builder.comment("Determines if a light field block can prevent a siege from occurring.")
                                       .define("light_field_siege_prevention", true);
        LightFieldPreventEndermenWarpIn = builder.comment("Determines if a light field block can prevent endermen from warping to within the field range.")
                                              .define("light_field_ender_warp_prevention", true);
        builder.pop();

        FabricatorCraftFrequency = builder.comment("How frequently does the Fabricator try to craft its recipe in ticks.")
                                       .defineInRange("fabricator_craft_frequency", 10, 5, 200);
        ExtractorRevalidateFrequency = builder.comment("How frequently does the Extractor try to revalidate its recipe in ticks.")
                                           .defineInRange("extractor_revalidate_frequency", 10, 5, 200);
        // Default of 9 blocks within bounds of 3 to 32. The key calls it a radius, but as its
        // comment says, the limit is not measured as a sphere.
        BalloonOnAStickRange =
            builder.comment("How far a player may fly before severing the connection of the Balloon on a stick. Note, this is not a sphere.")
                .defineInRange("balloon_on_a_stick_radius", 9, 3, 32);
        HoverPylonRange = builder.comment("How large of a radius should the player be able to fly around a hover pylon")
                              .worldRestart()
                              .defineInRange("hover_pylon_range", 16, 8, 64);
        CollectorRange = builder.comment("How large of a radius should the collector be allowed to pick up items")
                             .worldRestart()
                             .defineInRange("collector_pickup_range", 3, 1, 64);


        //Void Containment
        builder.comment("How much can a void container pull at once. Note, this is only how much it can draw itself, anything pushed to it will be voided immediately still!");
        builder.push("HydroPump");
        HydroPumpProcessFrequency = builder.comment("How frequently a cycle happens in ticks").defineInRange("hydro_pump_process_frequency", 10, 5, 1200);
        HydroPumpFluidAmount = builder.comment("How much fluid can the hydro pump push in a single cycle in milli-buckets").defineInRange("hydro_pump_fluid_push_amount", 100, 0, Integer.MAX_VALUE);
        // The default of 1,000,000,000 mB, a million buckets, is far above the pump's own 100 mB
        // push per cycle.
        HydroPumpFluidExternalAmount = builder.comment("How much fluid can an external source pull in milli-buckets").defineInRange("hydro_pump_fluid_external_pull_amount", 1_000_000_000, 0, Integer.MAX_VALUE);
        builder.pop();
        builder.push("VoidContainment");
        VoidContainmentFrequency = builder.comment("How frequently a cycle happens in ticks").defineInRange("void_containment_process_frequency", 10, 5, 1200);
        // The upper bound 64 * 9 = 576 equals nine full stacks of 64 in one process.
        VoidContainmentItemAmount = builder.comment("How many items can the void containment pull in a single process").defineInRange("void_containment_item_pull_amount", 8, 0, 64 * 9);
        VoidContainmentFluidAmount = builder.comment("How much fluid can the void containment pull in a single process in milli-buckets").defineInRange("void_containment_fluid_pull_amount", 100, 0, 1000);
        VoidContainmentPowerAmount = builder.comment("How much forge energy can the void containment pull in a single process").defineInRange("void_containment_power_pull_amount", 100, 0, Integer.MAX_VALUE);
        builder.pop();


        // Selector
        builder.comment("How much can a Creative Selector create. note, this is only how much it can push, anything pulling can pull as much as it desires!"); {
            builder.push("Selector");
            // The default equals the minimum, so by default the selector cycles as often as the
            // bounds allow, every 5 ticks.
            SelectorProcessFrequency = builder.comment("How frequently a cycle happens in ticks").defineInRange("selector_process_frequency", 5, 5, 1200);
            SelectorItemAmount = builder.comment("How many items can the selector push per cycle").defineInRange("selector_item_amount", 64, 1, 9 * 64);
            SelectorFluidAmount = builder.comment("How much fluid can the selector push per cycle in milli-buckets").defineInRange("selector_fluid_amount", 1_000_000_000, 1, 1_000_000_000);
            SelectorPowerAmount = builder.comment("How much forge energy can the selector push per cycle").defineInRange("selector_energy_amount", 16_000, 1, Integer.MAX_VALUE);
            builder.pop();
        }
        // Closes BasicMachines, which was opened before the water block options; HydroPump,
        // VoidContainment and Selector are all nested inside it.
        builder.pop(); // End BasicMachines

        // MultiBlocks
        builder.push("MultiBlocks");
        // A comment set right before push is attached to the section being pushed, here Tank,
        // rather than to a value.
        builder.comment("Cuboid fluid storage.");
        {
            builder.push("Tank");
            {
                // The size counts both wall blocks, so with the default of 13 the outer box spans
                // 13 blocks along each axis; the bounds are 3 to 33.
                TankSizeLimit =
                    builder.comment("Maximum dimensions of a tank. A single dimension is measured from wall to wall (inclusive).")
                        .worldRestart()
                        .defineInRange("tank_size_limit", 13, 3, 33);

                // Capacity scales with the empty air blocks inside the box. For example, 11 * 11 *
                // 11 air blocks at the default 8000 mB hold 1331 * 8000 = 10,648,000 mB.
                TankStoragePerBlock =
                    builder.comment("How much fluid can be stored for each empty air block in the defined box. Measured in milli-buckets (mB)")
                        .worldRestart()
                        .defineInRange("tank_storage_per_block", 8000, 1, 64000);

                // Bounds of 5 to 20 ticks. At the default of 10, a tank ticks twice a second at
                // the standard 20 ticks per second.
                TankTickRate = builder.comment("How frequently a tank will tick.").defineInRange("tank_tick_rate", 10, 5, 20);
            }
            builder.pop();
        }
        builder.pop(); // MultiBlocks

        // Energy Containers
        builder.push("EnergyContainers");
        {
            builder.push("Duracell");

            // Capacity must be at least 1, while both rates below accept 0.
            DuracellCapacity = builder.comment("Power capacity").defineInRange("duracell_capacity", 1000, 1, Integer.MAX_VALUE);
            DuracellExtractionRate = builder.comment("Extraction rate").defineInRange("duracell_extraction_rate", 20, 0, Integer.MAX_VALUE);
            DuracellReceiveRate = builder.comment("Charge rate").defineInRange("duracell_receive_rate", 20, 0, Integer.MAX_VALUE);

            builder.pop();
        }
        builder.pop();
    }

    public void register(ModLoadingContext context) {
        // Creates config/xycraft if it is absent, because the file name below is a path inside
        // that folder, resolved relative to the config directory.
        FMLPaths.getOrCreateGameRelativePath(FMLPaths.CONFIGDIR.get().resolve("xycraft"));
        context.registerConfig(ModConfig.Type.COMMON, CommonConfigs, "xycraft/machines_common.toml");
    }
}
