// Stand-in for the host's FeatureFlags: the main flag registry and its vanilla flag.
package net.minecraft.world.flag;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.resources.Identifier;

public final class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry(new FeatureFlagUniverse("main"));
    public static final FeatureFlag VANILLA = REGISTRY.getFlag(Identifier.withDefaultNamespace("vanilla"));
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of(VANILLA);
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
    /** A set as the list of its flags' ids. */
    public static final Codec<FeatureFlagSet> CODEC = Identifier.CODEC.listOf().xmap(
            ids -> REGISTRY.subset(ids.stream().map(REGISTRY::getFlag).toArray(FeatureFlag[]::new)), set -> List.copyOf(REGISTRY.toNames(set)));

    private FeatureFlags() {
    }
}
