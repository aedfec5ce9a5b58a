// Stand-in for the host's FileToIdConverter: maps ids to resource file paths under a prefix and back.
package net.minecraft.resources;

import java.util.Map;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public static FileToIdConverter json(String prefix) { return new FileToIdConverter(prefix, ".json"); }

    public Identifier fileToId(Identifier file) {
        String path = file.getPath();
        return file.withPath(path.substring(prefix.length() + 1, path.length() - extension.length()));
    }

    public boolean extensionMatches(Identifier file) { return file.getPath().endsWith(extension); }

    public Map<Identifier, java.util.List<Resource>> listMatchingResourceStacks(ResourceManager manager) {
        return manager.listResourceStacks(prefix, this::extensionMatches);
    }
}
