// Stand-in for Mekanism's MekanismAPI: only what the project calls.
package mekanism.api;

import mekanism.api.chemical.Chemical;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MekanismAPI {
    public static final String MEKANISM_MODID = "mekanism";
    public static final ResourceKey<Registry<Chemical>> CHEMICAL_REGISTRY_NAME =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath(MEKANISM_MODID, "chemical"));

    private MekanismAPI() {
    }
}
