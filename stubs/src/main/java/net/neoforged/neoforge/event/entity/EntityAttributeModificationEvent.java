// Stand-in for the host's EntityAttributeModificationEvent: adds attributes to entity types' default attribute sets.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jspecify.annotations.Nullable;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    /** Base value per attribute, per entity type; a null value means "the attribute's default". */
    private final Map<EntityType<? extends LivingEntity>, Map<Holder<Attribute>, @Nullable Double>> additions = new LinkedHashMap<>();
    private final List<EntityType<? extends LivingEntity>> entityTypes;

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> entityTypes) {
        this.entityTypes = List.copyOf(entityTypes);
    }

    public EntityAttributeModificationEvent() {
        this(new ArrayList<>());
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute, double value) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, null);
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        Map<Holder<Attribute>, Double> map = additions.get(entityType);
        // Only attributes added through this event count here; NeoForge's event also reports those
        // already in the type's default attributes.
        return map != null && map.containsKey(attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return entityTypes;
    }

    public Map<EntityType<? extends LivingEntity>, Map<Holder<Attribute>, @Nullable Double>> getAdditions() {
        return additions;
    }
}
