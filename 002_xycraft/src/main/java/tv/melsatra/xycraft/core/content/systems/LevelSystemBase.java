package tv.melsatra.xycraft.core.content.systems;

import java.util.function.Supplier;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.registries.CoreSystems;

/**
 * Legacy level system: ticks every level of its side, with per-level settings held in a level
 * attachment. The constructor hooks the system to the level tick events, so a system runs once it
 * has been built (registered systems are built by their registry).
 */
public abstract class LevelSystemBase<TData extends ISystemData> {
    public enum Side {
        Server,
        Client,
        Both
    }

    private @Nullable String _name;

    protected LevelSystemBase() {
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Pre.class, this::onPreTick);
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, this::onPostTick);
    }

    protected abstract Supplier<AttachmentType<TData>> getAttachmentType();

    /**
     * Runs at the start of a level tick. Skipped while disabled, unless overridesEnabledFlag.
     */
    public void preTick(LevelTickEvent event, TData systemData) {
    }

    /**
     * Runs at the end of a level tick. Skipped while disabled, unless overridesEnabledFlag.
     */
    public void postTick(LevelTickEvent event, TData systemData) {
    }

    public Side tickingSide() {
        return Side.Server;
    }

    /**
     * True when the system reads the enabled flag itself and must be called even while disabled.
     */
    public boolean overridesEnabledFlag() {
        return false;
    }

    /**
     * The attachment's default factory creates the data on first read.
     */
    public TData getData(Level level) {
        return level.getData(getAttachmentType());
    }

    /**
     * True on the ticks where work is due: every frequency ticks, or every tick for a frequency
     * of 1 or less. With frequency 4, ticks 0, 4 and 8 pass.
     */
    protected boolean isOnCooldown(long tick, long frequency) {
        return frequency <= 1 || tick % frequency == 0;
    }

    private boolean ticksOn(Level level) {
        return switch (tickingSide()) {
            case Server -> !level.isClientSide();
            case Client -> level.isClientSide();
            case Both -> true;
        };
    }

    private void onPreTick(LevelTickEvent.Pre event) {
        var level = event.getLevel();
        if (!ticksOn(level)) return;
        var data = getData(level);
        if (!overridesEnabledFlag() && !data.enabled()) return;
        preTick(event, data);
    }

    private void onPostTick(LevelTickEvent.Post event) {
        var level = event.getLevel();
        if (!ticksOn(level)) return;
        var data = getData(level);
        if (!overridesEnabledFlag() && !data.enabled()) return;
        postTick(event, data);
    }

    /**
     * The registry path, e.g. "illumination_field_queue"; the class name while unregistered.
     */
    @Override
    public String toString() {
        if (_name != null) return _name;
        var key = CoreSystems.MapRegistry.getKey(this);
        if (key == null) return getClass().getSimpleName();
        return _name = key.getPath();
    }
}
