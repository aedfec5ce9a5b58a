// Stand-in for the host's PackResources: access to one pack's files.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.resources.IoSupplier;
import org.jspecify.annotations.Nullable;

public interface PackResources extends AutoCloseable {
    PackLocationInfo location();

    default String packId() { return location().id(); }

    /**
     * Minecraft leaves these methods abstract; these defaults find no file, namespace or metadata.
     */
    default @Nullable IoSupplier<InputStream> getRootResource(String... path) { return null; }

    default @Nullable IoSupplier<InputStream> getResource(PackType type, Identifier id) { return null; }

    default Set<String> getNamespaces(PackType type) { return Set.of(); }

    default <T> @Nullable T getMetadataSection(MetadataSectionType<T> type) throws java.io.IOException { return null; }

    @Override
    void close();

    @FunctionalInterface
    interface ResourceOutput extends java.util.function.BiConsumer<Identifier, IoSupplier<InputStream>> {
    }
}
