// Stand-in for the host's ResourceMetadata: the sections of a resource's .mcmeta file.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.server.packs.metadata.MetadataSectionType;

public interface ResourceMetadata {
    ResourceMetadata EMPTY = new ResourceMetadata() {
        @Override public <T> Optional<T> getSection(MetadataSectionType<T> type) { return Optional.empty(); }
    };
    IoSupplier<ResourceMetadata> EMPTY_SUPPLIER = () -> EMPTY;

    <T> Optional<T> getSection(MetadataSectionType<T> type);
}
