// Stand-in for the host's EntityType: an id plus a factory; only what the project calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/**
 * Width, height and the factory are only stored; unlike the host, there are no getters for them
 * and no create method, so nothing here builds an entity from its type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Entity> EXPERIENCE_ORB = new EntityType<>("experience_orb", null, 0.5F, 0.5F);
    public static final EntityType<Mob> PILLAGER = new EntityType<>("pillager", null, 0.6F, 1.95F);
    public static final EntityType<Mob> WANDERING_TRADER = new EntityType<>("wandering_trader", null, 0.6F, 1.95F);
    public static final EntityType<Mob> TRADER_LLAMA = new EntityType<>("trader_llama", null, 0.9F, 1.87F);
    public static final EntityType<Mob> PHANTOM = new EntityType<>("phantom", null, 0.9F, 0.5F);

    private final String name;
    private final @Nullable EntityFactory<T> factory;
    private final float width;
    private final float height;

    public EntityType(String name, @Nullable EntityFactory<T> factory, float width, float height) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return name;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }
}
