/*
 * Defines the machines module's server configuration. The constructor pushes nested sections onto
 * a ModConfigSpec.Builder, defines each option with a default and an allowed range, and stores the
 * returned handles in public final fields for other code to read. The super call passes the SERVER
 * type and the name machines to XyConfig, and getSpec returns the spec built at the end. Each push
 * is matched by a pop before build, giving the sections Blocks (containing LightField, HydroPump,
 * VoidContainment and Selector), MultiBlocks/Tank, PowerItems, Internals and Compat Content.
 */
package tv.melsatra.xycraft.machines.config;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import tv.melsatra.xycraft.core.config.XyConfig;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;

public class MachinesServerConfig extends XyConfig {
    /**
     * Assigned only after every option is defined, because build freezes the builder's contents.
     */
    private final ModConfigSpec _configs;
    //General
    public final ModConfigSpec.IntValue PlanterLimit;
    /**
     * The field groupings do not follow the config sections: the ranges, BalloonOnAStickRange and
     * the Blocks booleans are all defined inside the Blocks section of the constructor.
     */
    public final ModConfigSpec.IntValue HoverPylonRange;
    public final ModConfigSpec.IntValue CollectorRange;
    public final ModConfigSpec.IntValue HeaterRange;
    public final ModConfigSpec.IntValue LightFieldRange;
    public final ModConfigSpec.BooleanValue LightFieldPreventsSieges;
    public final ModConfigSpec.BooleanValue LightFieldPreventEndermenWarpIn;
    public final ModConfigSpec.BooleanValue WaterBlockFillsContainer;
    public final ModConfigSpec.BooleanValue FluidVoidEmptiesContainer;

    // Machines
    public final ModConfigSpec.IntValue VoidContainmentItemAmount;
    public final ModConfigSpec.IntValue VoidContainmentFluidAmount;
    public final ModConfigSpec.IntValue VoidContainmentPowerAmount;

    public final ModConfigSpec.IntValue HydroPumpFluidAmount;
    public final ModConfigSpec.IntValue HydroPumpFluidAmountWaterLogged;
    public final ModConfigSpec.IntValue HydroPumpFluidExternalAmount;

    public final ModConfigSpec.IntValue SelectorItemAmount;
    public final ModConfigSpec.IntValue SelectorFluidAmount;
    public final ModConfigSpec.IntValue SelectorEnergyAmount;

    // MultiBlocks
    public final ModConfigSpec.IntValue TankSizeLimit;
    public final ModConfigSpec.IntValue TankStoragePerBlock;
    public final ModConfigSpec.BooleanValue TankHandleItemOnTransaction;

    // Internal
    public final ModConfigSpec.IntValue ExtractorInternalBufferSize;
    // Items
    public final ModConfigSpec.IntValue BalloonOnAStickRange;
    public final ModConfigSpec.IntValue DurableCellCapacity;
    public final ModConfigSpec.IntValue DurableCellFillRate;
    public final ModConfigSpec.IntValue DurableCellDrainRate;
    public final ModConfigSpec.IntValue FlareRodEnergyCost;
    public final ModConfigSpec.IntValue GauntletEnergyCost;

    // Mek Compat
    public final ModConfigSpec.IntValue MaxEvaporatorRate;
    public final ModConfigSpec.IntValue MaxCondenserRate;

    /**
     * Every field is final, so each must be assigned exactly once here. The order of the define
     * calls sets the key order inside each section of the config file.
     */
    public MachinesServerConfig() {
        super(ModConfig.Type.SERVER, "machines");
        var builder = new ModConfigSpec.Builder();

        {
            builder.push("Blocks");
            // Both container-interaction switches default to enabled.
            WaterBlockFillsContainer = builder
                .comment("Allow the Water Block to fill a fluid container with water in hand")
                .define("water_block_fills_container", true);
            FluidVoidEmptiesContainer = builder
                .comment("Allow the Fluid Void to empty a fluid container in hand")
                .define("fluid_void_empties_container", true);
            // defineInRange gives a default followed by inclusive bounds, here default 16 within 1
            // to 128; values outside the bounds fail the spec's validation.
            PlanterLimit = builder
                .comment("How many planters in a line are allowed to accelerate a plant growth")
                .defineInRange("planter_limit", 16, 1, 128);
            //Light Field
            {
                builder.push("LightField");
                // worldRestart marks this option as taking effect only after the world is
                // restarted; the same applies to the other options flagged this way.
                LightFieldRange = builder
                    .comment("How Large of a radius should spawns be prevented")
                    .worldRestart()
                    .defineInRange("light_field_range", 24, 4, 512);
                LightFieldPreventsSieges = builder
                    .comment("Determines if a light field block can prevent a siege from occurring.")
                    .define("light_field_siege_prevention", true);
                LightFieldPreventEndermenWarpIn = builder
                    .comment("Determines if a light field block can prevent endermen from warping to within the field range.")
                    .define("light_field_ender_warp_prevention", true);
                builder.pop();
            }
            // Default 9, allowed 3 to 32.
            BalloonOnAStickRange = builder
                .comment("How far a player may fly before severing the connection of the Balloon on a stick. Note, this is not a sphere.")
                .defineInRange("balloon_on_a_stick_radius", 9, 3, 32);
            HoverPylonRange = builder
                .comment("How large of a radius should the player be able to fly around a hover pylon")
                .worldRestart()
                .defineInRange("hover_pylon_range", 16, 8, 64);
            CollectorRange = builder
                .comment("How large of a radius should the collector be allowed to pick up items")
                .worldRestart()
                .defineInRange("collector_pickup_range", 3, 1, 64);
            HeaterRange = builder
                .comment("How large of a radius should the heater should prevent snow")
                .worldRestart()
                .defineInRange("heater_range", 7, 1, 64);
            builder.push("HydroPump");
            {
                // The pump amounts all allow 0 to 2,000,000,000, which stays below the int maximum
                // of 2,147,483,647. The waterlogged default is ten times the normal default of
                // 100.
                HydroPumpFluidAmount = builder
                    .comment("How much fluid can the hydro pump push in a single cycle in milli-buckets")
                    .defineInRange("hydro_pump_fluid_push_amount", 100, 0, 2_000_000_000);
                HydroPumpFluidAmountWaterLogged = builder
                    .comment("How much fluid can the hydro pump push in a single cycle in milli-buckets while water logged")
                    .defineInRange("hydro_pump_fluid_push_amount_water_logged", 1000, 0, 2_000_000_000);
                HydroPumpFluidExternalAmount = builder
                    .comment("How much fluid can an external source pull in milli-buckets")
                    .defineInRange("hydro_pump_fluid_external_pull_amount", 2_000_000_000, 0, 2_000_000_000);
            }
            builder.pop();
            builder.push("VoidContainment");
            {
                // Allows 0, so each void-containment amount can be set to pull nothing.
                VoidContainmentItemAmount = builder
                    .comment("How many items can the void containment pull in a single process")
                    .defineInRange("void_containment_item_pull_amount", 8, 0, 2_000_000_000);
                VoidContainmentFluidAmount = builder
                    .comment("How much fluid can the void containment pull in a single process in milli-buckets")
                    .defineInRange("void_containment_fluid_pull_amount", 1_000, 0, 2_000_000_000);
                VoidContainmentPowerAmount = builder
                    .comment("How much forge energy can the void containment pull in a single process")
                    .defineInRange("void_containment_power_pull_amount", 100, 0, 2_000_000_000);
            }
            builder.pop();
            // A comment placed before push attaches to the Selector section itself rather than to
            // an option.
            builder.comment("How much can a Creative Selector can create. Note, this is only how much it can push, anything pulling can pull as much as it desires!").push("Selector");
            {
                SelectorItemAmount = builder
                    .comment("How many items can the selector push per cycle")
                    .defineInRange("selector_item_amount", 64, 1, 64 * 9);
                SelectorFluidAmount = builder
                    .comment("How much fluid can the selector push per cycle in milli-buckets")
                    .defineInRange("selector_fluid_amount", FluidUtils.inMilliBuckets(8), 1, 2_000_000_000);
                SelectorEnergyAmount = builder
                    .comment("How much energy can the selector push per cycle")
                    .defineInRange("selector_energy_amount", 10000, 1, 2_000_000_000);
            }
            builder.pop();
            builder.pop();
        }

        builder.push("MultiBlocks");
        {
            // Nested one level below MultiBlocks, so the options sit under MultiBlocks.Tank.
            builder.comment("Cuboid fluid storage.").push("Tank");
            {
                TankSizeLimit = builder
                    .comment("Maximum dimensions of a tank. A single dimension is measured from wall to wall (inclusive).")
                    .worldRestart()
                    .defineInRange("tank_size_limit", 13, 3, 33);
                // Allowed from 1 to 64,000 mB per block, default 8,000.
                TankStoragePerBlock = builder
                    .comment("How much fluid can be stored for each empty air block in the defined box. Measured in milli-buckets (mB)")
                    .worldRestart()
                    .defineInRange("tank_storage_per_block", 8_000, 1, 64_000);
                TankHandleItemOnTransaction = builder
                    .comment("If the tank should fill or drain the inventory items when changes occur")
                    .worldRestart()
                    .define("tank_auto_transaction", true);
            }
            builder.pop();
        }
        builder.pop();

        builder.push("PowerItems");
        {
            // Capacity, fill rate and drain rate are separate options with no link in code.
            // Raising the capacity above 100 leaves the drain rate at 100 unless it is changed
            // too.
            DurableCellCapacity = builder
                .comment("The amount of power the durable cell can store")
                .defineInRange("durable_cell_capacity", 100, 1, 2_000_000_000);
            DurableCellFillRate = builder
                .comment("The amount of power that can be inserted at once to the durable cell")
                .defineInRange("durable_cell_insertion_rate", 1, 1, 2_000_000_000);
            DurableCellDrainRate = builder
                .comment("The amount of power that can be extracted at once from the durable cell. Intended to be the same as the capacity.")
                .defineInRange("durable_cell_extraction_rate", 100, 1, 2_000_000_000);
            // Both energy costs allow 0, which makes the flare rod and gauntlet free.
            FlareRodEnergyCost = builder
                .comment("The amount of power the flare rod needs to place a light")
                .defineInRange("flare_rod_cost", 5, 0, 2_000_000_000);
            GauntletEnergyCost = builder
                .comment("The amount of power the gauntlet needs to use an action (example is placing or destroying a block is one action)")
                .defineInRange("gauntlet_cost", 5, 0, 2_000_000_000);
        }
        builder.pop();

        builder.comment("These features can be tweaked, but consider carefully if you absolutely need to").push("Internals");
        {
            // worldRestart is called before comment here; both only set builder context before
            // define, so the order of those two calls is harmless.
            ExtractorInternalBufferSize = builder
                .worldRestart()
                .comment("Amount of fluid a single Extractor can hold internally. This is recommended to keep low or default unless you are making a custom pack with a recipe that requires a large fluid output")
                .defineInRange("extractor_buffer", 1_000, 1_000, 10_000);
        }
        builder.pop();

        builder.push("Compat Content");
        {
            // The condenser is defined before the evaporator, the reverse of the field order, so
            // the file lists it first.
            MaxCondenserRate = builder
                .comment("The maximum rate a Mekanical Condenser can convert Chemicals to Fluids.")
                .defineInRange("max_condenser_rate", 250, 1, 2_000_000_000);
            MaxEvaporatorRate = builder
                .comment("The maximum rate a Mekanical Evaporator can convert Fluids to Chemicals")
                .defineInRange("max_evaporator_rate", 250, 1, 2_000_000_000);
        }
        builder.pop();

        // Reached after the final pop, so the builder is back at its root when the spec is built.
        _configs = builder.build();
    }

    /**
     * Returns the same spec instance built in the constructor.
     */
    public ModConfigSpec getSpec() { return _configs; }
}
