// Stand-in for the host's DetectedVersion: the game version the code is built for.
package net.minecraft;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;

public final class DetectedVersion implements WorldVersion {
    /**
     * Fixed values here, where the game builds its built-in version from the version.json bundled
     * with the client.
     */
    public static final WorldVersion BUILT_IN = new DetectedVersion("1.21.11", "1.21.11", 4671, 94, 75);

    private final String id;
    private final String name;
    private final int dataVersion;
    private final int resourcePackVersion;
    private final int dataPackVersion;

    private DetectedVersion(String id, String name, int dataVersion, int resourcePackVersion, int dataPackVersion) {
        this.id = id;
        this.name = name;
        this.dataVersion = dataVersion;
        this.resourcePackVersion = resourcePackVersion;
        this.dataPackVersion = dataPackVersion;
    }

    @Override public String id() { return id; }
    @Override public String name() { return name; }
    @Override public int dataVersion() { return dataVersion; }
    @Override public PackFormat packVersion(PackType type) {
        return PackFormat.of(type == PackType.CLIENT_RESOURCES ? resourcePackVersion : dataPackVersion);
    }
    /**
     * Always true here; the game's DetectedVersion reads this flag from its version data.
     */
    @Override public boolean stable() { return true; }
}
