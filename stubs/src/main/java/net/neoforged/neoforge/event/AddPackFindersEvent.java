// Stand-in for the host's AddPackFindersEvent: lets mods add pack repository sources for a pack type.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    /** A pack inside a mod's resources that was asked for via addPackFinders. */
    public record PackFinder(Identifier packLocation, PackType packType, Component packNameDisplay, PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
    }

    private final PackType packType;
    private final Consumer<Consumer<Consumer<Pack>>> sources;
    private final List<PackFinder> packFinders = new ArrayList<>();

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

    /** Records a built-in pack at {@code packLocation}, if it is for this event's pack type. */
    public void addPackFinders(Identifier packLocation, PackType packType, Component packNameDisplay, PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        if (getPackType() == packType) {
            packFinders.add(new PackFinder(packLocation, packType, packNameDisplay, packSource, alwaysActive, packPosition));
        }
    }

    public List<PackFinder> getPackFinders() {
        return List.copyOf(packFinders);
    }
}
