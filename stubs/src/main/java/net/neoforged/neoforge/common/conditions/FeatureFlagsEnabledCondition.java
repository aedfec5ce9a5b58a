// Stand-in for the host's FeatureFlagsEnabledCondition: true when every given feature flag is enabled.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public record FeatureFlagsEnabledCondition(FeatureFlagSet flags) implements ICondition {
    public static final MapCodec<FeatureFlagsEnabledCondition> CODEC = FeatureFlags.CODEC.fieldOf("flags")
            .xmap(FeatureFlagsEnabledCondition::new, FeatureFlagsEnabledCondition::flags);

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

    @Override
    public MapCodec<FeatureFlagsEnabledCondition> codec() {
        return CODEC;
    }
}
