/*
 * Reads tick counts through the level's clock manager from the world clock registered under this
 * mod's tick key, and converts seconds to ticks at 20 ticks per second.
 */
package tv.melsatra.xycraft.api.utils;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ClockState;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.api.XyCraftAPI;

public final class Ticks {

    static final ResourceKey<WorldClock> TICK_CLOCK = ResourceKey.create(Registries.WORLD_CLOCK, XyCraftAPI.resource("tick"));

    public static long fromSeconds(long seconds) {
        // For example, 3 seconds gives 60 ticks.
        return seconds * 20L;
    }

    public static long of(Level level) {
        // getOrThrow throws when the clock is not present in the level's registries.
        return level.clockManager().getTotalTicks(level.registryAccess().getOrThrow(TICK_CLOCK));
    }

    public static long of(Player player) {
        final Level level = player.level();
        return level.clockManager().getTotalTicks(level.registryAccess().getOrThrow(TICK_CLOCK));
    }

    public static ClockState clockOf(ServerLevel level) {
        // packState snapshots the clocks, and the tick clock's entry is looked up in that
        // snapshot.
        return level.clockManager().packState().clocks().get(level.registryAccess().getOrThrow(TICK_CLOCK));
    }

    public static ClockState clockOf(Player player) {
        // Only a server level is accepted; any other level throws.
        if (player.level() instanceof ServerLevel level)
            return level.clockManager().packState().clocks().get(level.registryAccess().getOrThrow(TICK_CLOCK));
        throw new IllegalStateException("Should not be called on the client");
    }

    private Ticks() {
    }
}
