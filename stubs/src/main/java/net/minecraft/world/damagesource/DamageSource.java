// Stand-in for the host's DamageSource: a named damage cause with its entities.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final String msgId;
    private final @Nullable Entity causingEntity;
    private final @Nullable Entity directEntity;

    public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId) {
        this(msgId, null, null);
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
