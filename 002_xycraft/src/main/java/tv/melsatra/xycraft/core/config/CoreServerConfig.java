/*
 * Builds the server-side core config spec with a single option, energy_paradigm, defaulting to
 * Neo. XyConfig registers the spec built here under the SERVER type.
 */
package tv.melsatra.xycraft.core.config;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class CoreServerConfig extends XyConfig {
    private final ModConfigSpec _configs;

    public final ModConfigSpec.EnumValue<EnergyParadigm> Paradigm;

    public CoreServerConfig() {
        super(ModConfig.Type.SERVER, "core");
        var builder = new ModConfigSpec.Builder();

        // defineEnum limits the stored value to EnergyParadigm constants.
        Paradigm = builder
                .translation("config.server.xycraft_core.energy_paradigm")
                .comment("Whether or not XyCraft uses neo or internal energy handling with items.")
                .defineEnum("energy_paradigm", EnergyParadigm.Neo);

        _configs = builder.build();
    }

    @Override
    public ModConfigSpec getSpec() {
        return _configs;
    }
}
