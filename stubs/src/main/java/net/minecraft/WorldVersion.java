// Stand-in for the host's WorldVersion: what a game version reports about itself.
package net.minecraft;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;

public interface WorldVersion {
    String id();

    String name();

    int dataVersion();

    PackFormat packVersion(PackType type);

    boolean stable();
}
