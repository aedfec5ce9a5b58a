// Small replacement for the maker's volumetrics library: game-bus events for volumes synced to or dropped from a client.
package tv.melsatra.volumetrics.events;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.volumetrics.utils.Cuboid;

public abstract class ClientVolumeEvent extends Event {
    private final Level level;
    private final IVolume volume;
    private final Cuboid bounds;

    protected ClientVolumeEvent(Level level, IVolume volume, Cuboid bounds) {
        this.level = level;
        this.volume = volume;
        this.bounds = bounds;
    }

    public Level getLevel() { return level; }

    public IVolume getVolume() { return volume; }

    public Cuboid getBounds() { return bounds; }

    /** A volume arrived on the client. */
    public static class Watch extends ClientVolumeEvent {
        public Watch(Level level, IVolume volume, Cuboid bounds) { super(level, volume, bounds); }
    }

    /** A volume was removed on the client. */
    public static class Unwatch extends ClientVolumeEvent {
        public Unwatch(Level level, IVolume volume, Cuboid bounds) { super(level, volume, bounds); }
    }
}
