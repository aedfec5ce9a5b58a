// Stand-in for NeoForge's VillageSiegeEvent: a zombie siege is about to spawn a zombie near a village.
package net.neoforged.neoforge.event.village;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class VillageSiegeEvent extends Event implements ICancellableEvent {
    private final Player player;
    private final Level level;
    private final Vec3 attemptedSpawnPos;

    public VillageSiegeEvent(Player player, Level level, Vec3 attemptedSpawnPos) {
        this.player = player;
        this.level = level;
        this.attemptedSpawnPos = attemptedSpawnPos;
    }

    public Player getPlayer() {
        return player;
    }

    public Level getLevel() {
        return level;
    }

    public Vec3 getAttemptedSpawnPos() {
        return attemptedSpawnPos;
    }
}
