// Stand-in for the host's NeoForgeConditions: factory methods for the built-in conditions.
package net.neoforged.neoforge.common.conditions;

import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlagSet;

public final class NeoForgeConditions {
    private NeoForgeConditions() {
    }

    public static ICondition featureFlagsEnabled(FeatureFlag... flags) {
        return new FeatureFlagsEnabledCondition(FeatureFlagsEnabledCondition.join(flags));
    }

    public static ICondition featureFlagsEnabled(FeatureFlagSet flags) {
        return new FeatureFlagsEnabledCondition(flags);
    }

}
