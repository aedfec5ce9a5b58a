package standin;

import java.util.Set;

import net.neoforged.api.distmarker.Dist;

/**
 * Starts the mods once per test run, through the launcher's loading code, as the client with the compat
 * mods loaded. The host's registries are global, so every test shares this one start.
 */
public final class Started {
    private static Launcher launcher;

    public static synchronized Launcher launcher() {
        if (launcher == null) {
            launcher = new Launcher(Dist.CLIENT, Set.of("mekanism", "framedblocks", "jei", "jade"));
            try {
                launcher.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return launcher;
    }

    private Started() {
    }
}
