/*
 * Checks whether a mod is loaded through NeoForge's ModList; ModCheck pairs one mod id with that
 * check and with building resource ids in its namespace.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public class ModUtils {
    public static record ModCheck(String modId) {
        public boolean isLoaded() {
            return isModLoaded(modId());
        }

        public ResourceLocation resource(String id) {
            return ResourceLocation.fromNamespaceAndPath(modId(), id);
        }
    }

    public static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
