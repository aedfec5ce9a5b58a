/*
 * Builds the client-side config spec for the core module. The constructor defines each option on
 * one ModConfigSpec.Builder, grouping options under pushed sections, then builds the spec that
 * getSpec hands to XyConfig for registration. The public value handles are read to get current
 * settings. Define order sets the file layout, so an option belongs to whichever section is open
 * between push and pop.
 */
package tv.melsatra.xycraft.core.config;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class CoreClientConfig extends XyConfig {
    private final ModConfigSpec Configs;
    public final ModConfigSpec.BooleanValue ShowItemTags;
    public final ModConfigSpec.BooleanValue ShowReloadMessage;
    public final ModConfigSpec.BooleanValue ShowHiddenRecipes;
    public final ModConfigSpec.DoubleValue UIInterpolationSpeed;
    public final ModConfigSpec.EnumValue<MeasuringUnit> FluidUnit;
    public final ModConfigSpec.IntValue ActuatorPickupDelay;

    /**
     * Display labels for fluid amounts. The constructor takes the name first, so arguments run
     * name, unit, milliUnit. Units leaves both symbols empty.
     */
    public enum MeasuringUnit {
        Buckets("Bucket", "B", "mB"),
        Liters("Liter", "L", "mL"),
        Units("Units", "", "");
        public final String Unit, MilliUnit, Name;

        MeasuringUnit(String name, String unit, String milliUnit) {
            Unit = unit;
            MilliUnit = milliUnit;
            Name = name;
        }
    }

    public CoreClientConfig() {
        super(ModConfig.Type.CLIENT, "core");
        var builder = new ModConfigSpec.Builder();

        // A top-level integer option outside any section, default 2, accepted range 0 to 5
        // inclusive.
        ActuatorPickupDelay = builder
                .translation("config.client.xycraft_core.actuator_pickup_delay")
                .comment("How long the delay is between breaking another block with an actuator without letting go of the `Destroy` hotkey.")
                .defineInRange("actuator_pickup_delay", 2, 0, 5);

        var __Visuals = "config.client.xycraft_core.visuals";
        // push opens the Visuals section. Every define until the matching pop lands under it, and
        // the translation set just before applies to the section itself.
        builder.translation(__Visuals).push("Visuals");
        {
            UIInterpolationSpeed = builder
                    .translation(__Visuals + ".ui_interpolation_rate")
                    .comment("How fast a ui should change states each tick (example between two colors)")
                    .defineInRange("ui_interpolation_rate", 0.015, 0.001, 4);
            FluidUnit = builder
                    .translation(__Visuals + ".fluid_unit")
                    .comment("The unit that should be displayed when measuring fluids. Buckets, Liters, and Units are interchangeable.")
                    .defineEnum("fluid_unit", MeasuringUnit.Buckets);
        }
        // pop closes Visuals; without it, the debug section would nest inside it.
        builder.pop();

        // This comment attaches to the section pushed next, not to an individual option.
        builder.comment("Used primarily for debugging or pack creation. May not be ideal to have turned on when playing the game or publishing a pack.");
        var __Debug_Settings = "config.client.xycraft_core.debug";
        builder.translation(__Debug_Settings).push("Debug Settings");
        {
            ShowItemTags = builder
                    .translation(__Debug_Settings + ".show_item_tags")
                    .comment("Show item tags in the tooltip of an item, when using advanced tooltips (F3 + h).")
                    .define("show_item_tags", false);
            ShowReloadMessage = builder
                    .translation(__Debug_Settings + ".show_reload_message")
                    .comment("Play a ding and print a message upon successful reload")
                    .define("show_reload_message", true);
            ShowHiddenRecipes = builder
                    .translation(__Debug_Settings + ".show_hidden_recipes")
                    .comment("Display recipes that would otherwise be hidden to the player in a recipe viewer")
                    .define("show_hidden_recipes", false);
        }
        builder.pop();

        // The spec is built only after both sections are popped; getSpec returns this instance.
        Configs = builder.build();
    }

    @Override
    public ModConfigSpec getSpec() {
        return Configs;
    }
}
