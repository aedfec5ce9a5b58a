// Stand-in for the host's ModLoadedCondition: true when the mod is loaded.
package net.neoforged.neoforge.common.conditions;

import net.neoforged.fml.ModList;

public record ModLoadedCondition(String modid) implements ICondition {
    @Override
    public boolean test(IContext context) {
        return ModList.get().isLoaded(modid);
    }

    @Override
    public String toString() {
        return "mod_loaded(\"" + modid + "\")";
    }
}
