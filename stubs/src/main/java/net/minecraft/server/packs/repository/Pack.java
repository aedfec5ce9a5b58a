// Stand-in for the host's Pack: a pack known to the repository (location, resources, selection).
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import org.jspecify.annotations.Nullable;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.selectionConfig = selectionConfig;
    }

    /** As the host: the pack's pack.mcmeta is read first; a pack without one (or with one that fails to read) is none. */
    public static @Nullable Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        try (PackResources pack = resources.openPrimary(location)) {
            // Only whether the section exists is checked; Minecraft also reads compatibility,
            // feature flags and overlays from it.
            if (pack.getMetadataSection(PackMetadataSection.forPackType(type)) == null)
                return null;
        } catch (Exception e) {
            return null;
        }
        return new Pack(location, resources, type, selectionConfig);
    }

    public String getId() { return location.id(); }
    public Component getTitle() { return location.title(); }
    public boolean isRequired() { return selectionConfig.required(); }
    public Position getDefaultPosition() { return selectionConfig.defaultPosition(); }
    /**
     * No overlays are applied here, whereas Minecraft opens the primary pack together with its
     * overlays.
     */
    public PackResources open() { return resources.openPrimary(location); }

    public enum Position {
        TOP,
        BOTTOM
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);
    }

    public record Metadata(Component description, java.util.List<String> overlays) {
    }
}
