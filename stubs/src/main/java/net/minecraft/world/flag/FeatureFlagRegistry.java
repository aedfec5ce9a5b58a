// Stand-in for the host's FeatureFlagRegistry: names mapped to flags of one universe.
package net.minecraft.world.flag;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class FeatureFlagRegistry {
    private final FeatureFlagUniverse universe;
    private final Map<Identifier, FeatureFlag> names = new LinkedHashMap<>();
    private FeatureFlagSet allFlags = FeatureFlagSet.of();

    public FeatureFlagRegistry(FeatureFlagUniverse universe) {
        this.universe = universe;
    }

    /** Flags declared by mods are registered on first lookup, as their declaration lives in resources. */
    public synchronized FeatureFlag getFlag(Identifier id) {
        FeatureFlag flag = names.get(id);
        // Unknown ids become new flags in this stub, while the host's registry is fixed once built
        // and adds no names on lookup.
        if (flag == null) {
            if (names.size() >= 64) throw new IllegalStateException("Too many feature flags");
            flag = new FeatureFlag(universe, names.size());
            names.put(id, flag);
            allFlags = allFlags.join(FeatureFlagSet.of(flag));
        }
        return flag;
    }

    public FeatureFlagSet allFlags() {
        return allFlags;
    }

    public FeatureFlagSet subset(FeatureFlag... flags) {
        FeatureFlagSet result = FeatureFlagSet.of();
        for (FeatureFlag flag : flags) result = result.join(FeatureFlagSet.of(flag));
        return result;
    }

    public synchronized java.util.Set<Identifier> toNames(FeatureFlagSet set) {
        java.util.Set<Identifier> ids = new java.util.TreeSet<>(java.util.Comparator.comparing(Identifier::toString));
        names.forEach((id, flag) -> {
            if (set.contains(flag)) ids.add(id);
        });
        return ids;
    }

}
