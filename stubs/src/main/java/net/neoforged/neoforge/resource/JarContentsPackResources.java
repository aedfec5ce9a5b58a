// Stand-in for the host's JarContentsPackResources: a resource pack read from a folder inside a mod's jar contents.
package net.neoforged.neoforge.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.fml.jarcontents.JarContents;
import org.jspecify.annotations.Nullable;

public class JarContentsPackResources implements PackResources {
    private final PackLocationInfo location;
    private final JarContents contents;
    private final String prefix;

    public JarContentsPackResources(PackLocationInfo location, JarContents contents, String prefix) {
        this.location = location;
        this.contents = contents;
        this.prefix = prefix;
    }

    private Path root() {
        return prefix.isEmpty() ? contents.getPrimaryPath() : contents.getPrimaryPath().resolve(prefix);
    }

    private static @Nullable IoSupplier<InputStream> open(Path file) {
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public @Nullable IoSupplier<InputStream> getRootResource(String... path) {
        return open(root().resolve(String.join("/", path)));
    }

    @Override
    public @Nullable IoSupplier<InputStream> getResource(PackType type, Identifier id) {
        return open(root().resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath()));
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Path dir = root().resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> children = Files.list(dir)) {
            return children.filter(Files::isDirectory).map(p -> p.getFileName().toString()).collect(Collectors.toUnmodifiableSet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** As the host: the named section of the pack's pack.mcmeta, or null when the file or the section is missing. */
    @Override
    public <T> @Nullable T getMetadataSection(MetadataSectionType<T> type) throws IOException {
        IoSupplier<InputStream> file = getRootResource("pack.mcmeta");
        if (file == null) return null;
        JsonObject json;
        try (var reader = new InputStreamReader(file.get(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (!json.has(type.name())) return null;
        return type.codec().parse(JsonOps.INSTANCE, json.get(type.name())).getOrThrow(JsonParseException::new);
    }

    @Override
    public void close() {
    }

    /** Opens the pack found under {@code prefix} of the jar contents. */
    public static class JarContentsResourcesSupplier implements Pack.ResourcesSupplier {
        private final JarContents contents;
        private final String prefix;

        public JarContentsResourcesSupplier(JarContents contents, String prefix) {
            this.contents = contents;
            this.prefix = prefix;
        }

        @Override
        public PackResources openPrimary(PackLocationInfo location) {
            return new JarContentsPackResources(location, contents, prefix);
        }
    }
}
