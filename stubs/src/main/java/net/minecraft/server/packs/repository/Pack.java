// Stand-in for the host's Pack: a pack known to the repository (location, resources, selection).
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import org.jspecify.annotations.Nullable;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final PackType type;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.type = type;
        this.selectionConfig = selectionConfig;
    }

    /** The host also reads pack.mcmeta here; the stand-in has no pack files to read and keeps what it is given. */
    public static @Nullable Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        return new Pack(location, resources, type, selectionConfig);
    }

    public PackLocationInfo location() { return location; }
    public String getId() { return location.id(); }
    public Component getTitle() { return location.title(); }
    public PackType getType() { return type; }
    public PackSelectionConfig selectionConfig() { return selectionConfig; }
    public boolean isRequired() { return selectionConfig.required(); }
    public Position getDefaultPosition() { return selectionConfig.defaultPosition(); }
    public PackResources open() { return resources.openPrimary(location); }

    public enum Position {
        TOP,
        BOTTOM
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        default PackResources openFull(PackLocationInfo location, Metadata metadata) { return openPrimary(location); }
    }

    public record Metadata(Component description, java.util.List<String> overlays) {
    }
}
