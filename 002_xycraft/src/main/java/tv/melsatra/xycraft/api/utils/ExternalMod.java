package tv.melsatra.xycraft.api.utils;

import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.conditions.ModLoadedCondition;

import org.jspecify.annotations.Nullable;

/**
 * Wraps an optional dependency's mod id, giving a mod-list load check, a load condition,
 * identifiers in that mod's namespace and a guarded init hook.
 */
public record ExternalMod(String modId, ModLoadedCondition condition) {
    public static ExternalMod of(String modId) {
        return new ExternalMod(modId, new ModLoadedCondition(modId));
    }

    public boolean isLoaded() {
        return ModList.get().isLoaded(modId());
    }

    /**
     * Nothing runs for a null initRef; otherwise it receives the bus when override is true or the
     * mod is loaded.
     */
    public void init(IEventBus bus, @Nullable Consumer<IEventBus> initRef, boolean override) {
        if (initRef == null) return;
        if (override || isLoaded()) initRef.accept(bus);
    }

    public Identifier resource(String id) {
        return Identifier.fromNamespaceAndPath(modId(), id);
    }

    public ModLoadedCondition condition() {
        return new ModLoadedCondition(modId());
    }
}
