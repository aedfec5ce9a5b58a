// Stand-in for FML's JarContents: the root a mod's files are read from.
package net.neoforged.fml.jarcontents;

import java.nio.file.Path;

public record JarContents(Path root) {
    public Path getPrimaryPath() {
        return root;
    }
}
