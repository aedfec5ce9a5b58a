// Stand-in for the host's FeatureElement: something enabled by a set of feature flags.
package net.minecraft.world.flag;

public interface FeatureElement {
    FeatureFlagSet requiredFeatures();

    default boolean isEnabled(FeatureFlagSet enabledFeatures) {
        return requiredFeatures().isSubsetOf(enabledFeatures);
    }
}
