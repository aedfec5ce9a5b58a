// Stand-in for the host's FeatureFlagsEnabledCondition: true when every given feature flag is enabled.
package net.neoforged.neoforge.common.conditions;

import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlagSet;

public record FeatureFlagsEnabledCondition(FeatureFlagSet flags) implements ICondition {
    public FeatureFlagsEnabledCondition(FeatureFlag... flags) {
        this(join(flags));
    }

    static FeatureFlagSet join(FeatureFlag... flags) {
        FeatureFlagSet set = FeatureFlagSet.of();
        for (FeatureFlag flag : flags) set = set.join(FeatureFlagSet.of(flag));
        return set;
    }

    @Override
    public boolean test(IContext context) {
        return flags.isSubsetOf(context.enabledFeatures());
    }
}
