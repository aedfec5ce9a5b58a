// Stand-in for the host's NeoForgeConditions: factory methods for the built-in conditions.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import net.minecraft.world.flag.FeatureFlag;

public final class NeoForgeConditions {
    /** The condition types by id, as NeoForge registers them. */
    static final Map<String, MapCodec<? extends ICondition>> TYPES = Map.of(
            "neoforge:mod_loaded", ModLoadedCondition.CODEC,
            "neoforge:feature_flags_enabled", FeatureFlagsEnabledCondition.CODEC);

    private NeoForgeConditions() {
    }

    public static ICondition featureFlagsEnabled(FeatureFlag... flags) {
        return new FeatureFlagsEnabledCondition(FeatureFlagsEnabledCondition.join(flags));
    }

}
