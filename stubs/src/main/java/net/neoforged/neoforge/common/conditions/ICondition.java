// Stand-in for the host's ICondition: a load condition for data (recipes, loot...).
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import net.minecraft.world.flag.FeatureFlagSet;

public interface ICondition {
    /** Data form: the condition's type under "type" with its fields, e.g. {"type": "neoforge:mod_loaded", "modid": "jei"}. */
    Codec<ICondition> CODEC = Codec.STRING.partialDispatch("type",
            condition -> NeoForgeConditions.TYPES.entrySet().stream().filter(e -> e.getValue() == condition.codec()).findFirst()
                    .map(e -> DataResult.success(e.getKey())).orElseGet(() -> DataResult.error(() -> "Unregistered condition " + condition)),
            type -> NeoForgeConditions.TYPES.containsKey(type) ? DataResult.success(NeoForgeConditions.TYPES.get(type))
                    : DataResult.error(() -> "Unknown condition type " + type));

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    interface IContext {
        IContext EMPTY = () -> FeatureFlagSet.of();

        FeatureFlagSet enabledFeatures();
    }
}
