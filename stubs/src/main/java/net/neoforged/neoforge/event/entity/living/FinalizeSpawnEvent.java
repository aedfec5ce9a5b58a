// Stand-in for the host's FinalizeSpawnEvent: a mob is about to be finalized on spawn.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;

public class FinalizeSpawnEvent extends MobSpawnEvent implements ICancellableEvent {
    private final EntitySpawnReason spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob entity, ServerLevelAccessor level, double x, double y, double z, EntitySpawnReason spawnType) {
        super(entity, level, x, y, z);
        this.spawnType = spawnType;
    }

    public EntitySpawnReason getSpawnType() {
        return spawnType;
    }

    /** Prevents the mob from being added to the level (the event itself only skips finalizeSpawn). */
    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }
}
