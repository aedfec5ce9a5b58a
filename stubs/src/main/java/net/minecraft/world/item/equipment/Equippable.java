// Stand-in for the host's Equippable: which slot an item is worn in and who may wear it.
package net.minecraft.world.item.equipment;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Unlike Minecraft's record, this one has no sound, asset, overlay or shearing fields, and allowed
 * entities are a plain list, not a holder set.
 */
public record Equippable(EquipmentSlot slot, Optional<List<EntityType<?>>> allowedEntities, boolean dispensable,
                         boolean swappable, boolean damageOnHurt) {
    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static class Builder {
        private final EquipmentSlot slot;
        private Optional<List<EntityType<?>>> allowedEntities = Optional.empty();
        private boolean dispensable = true;
        private boolean swappable = true;
        private boolean damageOnHurt = true;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setAllowedEntities(EntityType<?>... types) {
            this.allowedEntities = Optional.of(List.of(types));
            return this;
        }

        public Builder setDispensable(boolean dispensable) {
            this.dispensable = dispensable;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, allowedEntities, dispensable, swappable, damageOnHurt);
        }
    }
}
