package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void findsTheFourModsDeclaredInTheModsToml() throws Exception {
        var launcher = new Launcher(Dist.DEDICATED_SERVER, Set.of());
        launcher.start();
        assertEquals(List.of("xycraft_core", "xycraft_machines", "xycraft_world", "xycraft_override"), List.copyOf(launcher.loader.containers.keySet()));
        assertEquals(List.of(), launcher.loader.errors);
    }
}
