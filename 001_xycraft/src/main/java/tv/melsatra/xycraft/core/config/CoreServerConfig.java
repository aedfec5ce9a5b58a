/*
 * Declares the server-side core settings as a single top-level energy_paradigm enum that defaults
 * to EnergyParadigm.Xynergy. It exposes the built spec so the base class can register it as a
 * server config under the "core" name.
 */
package tv.melsatra.xycraft.core.config;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class CoreServerConfig extends XyConfig {
    private final ModConfigSpec _configs;
    public final ModConfigSpec.EnumValue<EnergyParadigm> Paradigm;

    public CoreServerConfig () {
        super(ModConfig.Type.SERVER, "core");
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        this.Paradigm = builder
                .comment("Whether or not XyCraft uses neo or internal energy handling with items. The intended way is to use internal.")
                .defineEnum("energy_paradigm", EnergyParadigm.Xynergy);

        _configs = builder.build();
    }

    @Override
    public ModConfigSpec getSpec () {
        return _configs;
    }
}
