// Stand-in for the host's ItemOwner: whoever holds or shows an item.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public interface ItemOwner {
    Level level();

    Vec3 position();

    float getVisualRotationYInDegrees();

    default @Nullable LivingEntity asLivingEntity() {
        return null;
    }
}
