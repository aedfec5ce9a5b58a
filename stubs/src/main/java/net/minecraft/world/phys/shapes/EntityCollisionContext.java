// Stand-in for the host's EntityCollisionContext: only what the project calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import org.jspecify.annotations.Nullable;

public class EntityCollisionContext implements CollisionContext {
    static final EntityCollisionContext EMPTY = new EntityCollisionContext(null);

    private final @Nullable Entity entity;

    public EntityCollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    public @Nullable Entity getEntity() {
        return entity;
    }

    /**
     * This stub asks the entity on every call, here and in isHoldingItem, while the host's context
     * reads the descending flag and the main-hand item once, when it is built, so later changes to
     * the entity show here but not there.
     */
    @Override
    public boolean isDescending() {
        return entity != null && entity.isDescending();
    }

    @Override
    public boolean isHoldingItem(Item item) {
        return entity instanceof LivingEntity living && living.getMainHandItem().is(item);
    }
}
