/*
 * Gathers namespace handles for other mods and builds registry keys within those namespaces:
 * createKey pairs a registry key with the identifier that mod.resource returns for the given path.
 */
package tv.melsatra.xycraft.api.content;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import tv.melsatra.xycraft.api.utils.ExternalMod;

public interface CompatContent {
    static <T> ResourceKey<T> createKey(final ResourceKey<? extends Registry<T>> key, final ExternalMod mod, final String controller) {
        return ResourceKey.create(key, mod.resource(controller));
    }

    /**
     * Each entry wraps one namespace string through ExternalMod.of.
     */
    interface Mods {
        ExternalMod COMMON = ExternalMod.of("c");
        ExternalMod XYCRAFT = ExternalMod.of("xycraft");
        ExternalMod JEI = ExternalMod.of("jei");
        ExternalMod FRAMEDBLOCKS = ExternalMod.of("framedblocks");
        ExternalMod MEKANISM = ExternalMod.of("mekanism");
        ExternalMod CHIPPED = ExternalMod.of("chipped");
        ExternalMod AE2 = ExternalMod.of("ae2");
        ExternalMod ENDERIO = ExternalMod.of("enderio");
        ExternalMod CREATE = ExternalMod.of("create");
        ExternalMod REFINED_STORAGE = ExternalMod.of("refinedstorage2");
    }

    /**
     * Holds the same three strings as the JEI, FRAMEDBLOCKS and MEKANISM entries in Mods, kept as
     * bare Strings.
     */
    interface Ids {
        String JEI = "jei";
        String FRAMED_BLOCKS = "framedblocks";
        String MEKANISM = "mekanism";
    }
}
