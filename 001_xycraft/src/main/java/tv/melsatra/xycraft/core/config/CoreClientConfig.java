/*
 * Builds the client-side settings spec for the core module: one UI interpolation rate under a
 * "Graphics" section and two debug toggles under a "Debug Settings" section. The public value
 * handles stay tied to the spec built here, which the base class registers as a client config
 * under the "core" name.
 */
package tv.melsatra.xycraft.core.config;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class CoreClientConfig extends XyConfig {
    private final ModConfigSpec _configs;

    public final ModConfigSpec.BooleanValue ShowItemTags;
    public final ModConfigSpec.BooleanValue ShowReloadMessage;
    public final ModConfigSpec.DoubleValue UIInterpolationSpeed;

    public CoreClientConfig () {
        super(ModConfig.Type.CLIENT, "core");
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push opens a named section, and every value defined before the matching pop is nested
        // inside it.
        builder.push("Graphics");
        // The default is 0.15 per tick, and the value is bounded to the inclusive range 0.0001 to
        // 4.
        UIInterpolationSpeed = builder
                .comment("How fast a ui should change states each tick (example between two colors)")
                .defineInRange("ui_interpolation_rate", 0.15D, 0.0001D, 4D);
        builder.pop();

        // A comment given just before push attaches to the section itself rather than to any
        // single value.
        builder.comment("Used primarily for debugging or pack creation. May not be ideal to have turned on when playing the game");
        builder.push("Debug Settings");
        {

            ShowItemTags = builder
                    .comment("Show item tags in the tooltip of an item, when using advanced tooltips (F3 + h).")
                    .define("show_item_tags", false);

            ShowReloadMessage = builder
                    .comment("Play a ding and print a message upon successful reload")
                    .define("show_reload_message", true);
        }
        builder.pop();
        // build runs only after every define and the final pop, so all three values belong to the
        // spec that getSpec hands to registration.
        _configs = builder.build();
    }

    @Override
    public ModConfigSpec getSpec () {
        return _configs;
    }
}
