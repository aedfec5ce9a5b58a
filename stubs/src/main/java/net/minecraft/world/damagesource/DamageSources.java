// Stand-in for the host's DamageSources: factory for the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class DamageSources {
    private final DamageSource fall = new DamageSource("fall");
    private final DamageSource generic = new DamageSource("generic");
    private final DamageSource inFire = new DamageSource("inFire");
    private final DamageSource drown = new DamageSource("drown");
    private final DamageSource fellOutOfWorld = new DamageSource("outOfWorld");
    private final DamageSource hotFloor = new DamageSource("hotFloor");

    public DamageSources() {
    }

    /**
     * Ignored here; the host looks up each source's damage type in this registry access.
     */
    public DamageSources(@Nullable RegistryAccess registryAccess) {
        this();
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource hotFloor() {
        return hotFloor;
    }

}
