// Stand-in for FML's ModList: the ids of the loaded mods and where their files are.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.jarcontents.JarContents;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModFileInfo> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public ModFileInfo getModFileById(String modId) {
        return mods.get(modId);
    }

    /**
     * Here a mod counts as loaded only once passed to add, and a repeated id replaces the earlier
     * entry; FML's ModList has no such method.
     */
    public void add(String modId, Path root) {
        mods.put(modId, new ModFileInfo(new ModFile(new JarContents(root))));
    }

    public record ModFileInfo(ModFile getFile) {
    }

    public record ModFile(JarContents getContents) {
    }
}
