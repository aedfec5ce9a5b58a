package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.armor;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.capabilities.modular.IAttributeModule;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;

/**
 * Adds a flat amount to the wearer's movement speed (ADD_VALUE, on a base of 0.1). Each armor slot
 * has its own modifier id, so the modules of several worn pieces stack.
 */
public record MovementSpeedModule(double amount) implements IAttributeModule {
    /**
     * Modifier id per armor slot group. FOVCorrection reads these ids back from the player's
     * movement speed attribute to undo the field-of-view widening.
     */
    public static final Map<EquipmentSlotGroup, Identifier> IdFromSlot = Map.of(
            EquipmentSlotGroup.HEAD, id(EquipmentSlotGroup.HEAD),
            EquipmentSlotGroup.CHEST, id(EquipmentSlotGroup.CHEST),
            EquipmentSlotGroup.LEGS, id(EquipmentSlotGroup.LEGS),
            EquipmentSlotGroup.FEET, id(EquipmentSlotGroup.FEET)
    );

    private static Identifier id(EquipmentSlotGroup group) {
        return Identifier.fromNamespaceAndPath("xycraft_machines", "module.movement_speed." + group.getSerializedName());
    }

    /**
     * +0.02 per module: 20% of the base walking speed.
     */
    public static MovementSpeedModule standard() {
        return new MovementSpeedModule(0.02);
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.Base;
    }

    /**
     * Only items worn in one of the four armor slots can take it.
     */
    @Override
    public boolean isValidFor(ItemStack stack) {
        var equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && IdFromSlot.containsKey(EquipmentSlotGroup.bySlot(equippable.slot()));
    }

    /**
     * Empty for slot groups other than the four armor slots.
     */
    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttribute(EquipmentSlotGroup targetGroup) {
        var id = IdFromSlot.get(targetGroup);
        if (id == null) return ImmutableMultimap.of();
        return ImmutableMultimap.of(Attributes.MOVEMENT_SPEED, new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
    }
}
