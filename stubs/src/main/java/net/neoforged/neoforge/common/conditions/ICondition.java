// Stand-in for the host's ICondition: a load condition for data (recipes, loot...).
package net.neoforged.neoforge.common.conditions;

import net.minecraft.world.flag.FeatureFlagSet;

public interface ICondition {
    boolean test(IContext context);

    interface IContext {
        IContext EMPTY = () -> FeatureFlagSet.of();

        FeatureFlagSet enabledFeatures();
    }
}
