// Stand-in for the host's Attributes: only the attributes the project names.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Each holder is a direct holder, not a registry reference as in the host, so it has no registry
 * key.
 */
public final class Attributes {
    public static final Holder<Attribute> ARMOR = Holder.direct(new RangedAttribute("attribute.name.armor", 0.0, 0.0, 30.0).setSyncable(true));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = Holder.direct(new RangedAttribute("attribute.name.armor_toughness", 0.0, 0.0, 20.0).setSyncable(true));
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = Holder.direct(new RangedAttribute("attribute.name.block_interaction_range", 4.5, 0.0, 64.0).setSyncable(true));
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = Holder.direct(new RangedAttribute("attribute.name.entity_interaction_range", 3.0, 0.0, 64.0).setSyncable(true));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new RangedAttribute("attribute.name.movement_speed", 0.7, 0.0, 1024.0).setSyncable(true));
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new RangedAttribute("attribute.name.max_health", 20.0, 1.0, 1024.0).setSyncable(true));

    private Attributes() {
    }
}
