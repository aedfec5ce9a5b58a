// Stand-in for the host's AddPackFindersEvent: lets mods add pack repository sources for a pack type.
package net.neoforged.neoforge.event;

import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.resource.JarContentsPackResources;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final Consumer<Consumer<Consumer<Pack>>> sources;

    public AddPackFindersEvent(PackType packType, Consumer<Consumer<Consumer<Pack>>> sources) {
        this.packType = packType;
        this.sources = sources;
    }

    /** A repository source: given a pack sink, it offers its packs (the host types this as RepositorySource). */
    public void addRepositorySource(Consumer<Consumer<Pack>> source) {
        sources.accept(source);
    }

    public PackType getPackType() {
        return packType;
    }

    /**
     * As the host: for this event's pack type, the pack in the folder {@code packLocation}'s path of the files of the mod
     * its namespace names is read (null without a pack.mcmeta) and offered by a new repository source. The stand-in
     * knows no mod versions, so the pack carries no known-pack info.
     */
    public void addPackFinders(Identifier packLocation, PackType packType, Component packNameDisplay, PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        if (getPackType() == packType) {
            var modFile = ModList.get().getModFileById(packLocation.getNamespace());
            if (modFile == null)
                throw new IllegalArgumentException("Mod not found: " + packLocation.getNamespace());
            var pack = Pack.readMetaAndCreate(
                    new PackLocationInfo("mod/" + packLocation, packNameDisplay, packSource, Optional.empty()),
                    new JarContentsPackResources.JarContentsResourcesSupplier(modFile.getFile().getContents(), packLocation.getPath()),
                    packType,
                    new PackSelectionConfig(alwaysActive, packPosition, false));
            addRepositorySource(packConsumer -> packConsumer.accept(pack));
        }
    }
}
