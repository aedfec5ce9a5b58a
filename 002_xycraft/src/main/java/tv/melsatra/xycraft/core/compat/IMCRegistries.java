/*
 * Sends inter-mod messages to the darkmodeeverywhere mod, asking it to blacklist a given shader
 * namespace.
 */
package tv.melsatra.xycraft.core.compat;

import net.neoforged.fml.InterModComms;

public class IMCRegistries {
    public static class Send {
        public static void registerNoDarkmode(String namespaceKey) {
            InterModComms.sendTo("darkmodeeverywhere", "dme-shaderblacklist", () -> namespaceKey);
        }
    }
}
