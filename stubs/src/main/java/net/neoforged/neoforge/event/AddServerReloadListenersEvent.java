// Stand-in for NeoForge's AddServerReloadListenersEvent: collects server data reload listeners by id.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    private final ReloadableServerResources serverResources;
    private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();
    private final List<Identifier[]> dependencies = new ArrayList<>();

    public AddServerReloadListenersEvent(ReloadableServerResources serverResources) {
        this.serverResources = serverResources;
    }

    public ReloadableServerResources getServerResources() {
        return serverResources;
    }

    public void addListener(Identifier id, PreparableReloadListener listener) {
        if (listeners.putIfAbsent(id, listener) != null) {
            throw new IllegalArgumentException("Duplicate reload listener id: " + id);
        }
    }

    /** {@code dependent} runs after {@code dependency}. */
    public void addDependency(Identifier dependency, Identifier dependent) {
        // NeoForge's event sorts the listeners by these dependencies; here they are only stored.
        dependencies.add(new Identifier[] {dependency, dependent});
    }

    public Map<Identifier, PreparableReloadListener> getListeners() {
        return listeners;
    }

    public List<Identifier[]> getDependencies() {
        return dependencies;
    }
}
