// Stand-in for the host's EntityCapability: a named entity capability with its registered providers and lookup.
package net.neoforged.neoforge.capabilities;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jspecify.annotations.Nullable;

public final class EntityCapability<T, C> extends BaseCapability<T, C> {
    private static final Map<Identifier, EntityCapability<?, ?>> REGISTRY = new LinkedHashMap<>();

    final Map<EntityType<?>, List<ICapabilityProvider<Entity, C, T>>> providers = new IdentityHashMap<>();

    private EntityCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        super(name, typeClass, contextClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T, C> EntityCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        EntityCapability<?, ?> existing = REGISTRY.get(name);
        if (existing != null) {
            if (existing.typeClass() != typeClass || existing.contextClass() != contextClass) {
                throw new IllegalStateException("Capability " + name + " already exists with other classes");
            }
            return (EntityCapability<T, C>) existing;
        }
        EntityCapability<T, C> cap = new EntityCapability<>(name, typeClass, contextClass);
        REGISTRY.put(name, cap);
        return cap;
    }

    public static <T> EntityCapability<T, @Nullable Direction> createSided(Identifier name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    public static <T> EntityCapability<T, @Nullable Void> createVoid(Identifier name, Class<T> typeClass) {
        return create(name, typeClass, Void.class);
    }

    /** Asks the providers registered for the entity's type; the first non-null result wins. */
    public @Nullable T getCapability(Entity entity, C context) {
        List<ICapabilityProvider<Entity, C, T>> list = providers.get(entity.getType());
        if (list == null) return null;
        for (ICapabilityProvider<Entity, C, T> provider : list) {
            T result = provider.getCapability(entity, context);
            if (result != null) return result;
        }
        return null;
    }
}
