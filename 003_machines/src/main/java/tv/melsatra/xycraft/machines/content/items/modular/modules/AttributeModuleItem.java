/*
 * A module that grants fixed attribute modifiers depending on the equipment slot. The constructor
 * expands its AttributeModifierRecord arguments into one immutable multimap per EquipmentSlot, so
 * a runtime lookup is a single map get. IModuleStorage.buildAttributesFromModules reads these maps
 * for each installed copy and merges them. The armor and reach factories build the two preset
 * variants.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Arrays;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

public class AttributeModuleItem extends ModuleItem {
    public static final EquipmentSlot[] ALL = EquipmentSlot.values();
    public static final EquipmentSlot[] ARMOR = new EquipmentSlot[]{EquipmentSlot.CHEST, EquipmentSlot.FEET, EquipmentSlot.HEAD, EquipmentSlot.LEGS};
    public static final EquipmentSlot[] HANDS = new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};
    /**
     * Holds an entry for every EquipmentSlot; a slot that no record lists maps to an empty
     * multimap rather than being absent.
     */
    private final ImmutableMap<EquipmentSlot, ImmutableMultimap<Attribute, AttributeModifier>> _attributes;

    public AttributeModuleItem(AttributeModifierRecord... records) {
        var slotBuilder = ImmutableMap.<EquipmentSlot, ImmutableMultimap<Attribute, AttributeModifier>>builder();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            var attributeBuilder = ImmutableMultimap.<Attribute, AttributeModifier>builder();

            Arrays.stream(records)
                    .filter(r -> Arrays.asList(r.validSlots()).contains(slot))
                    .map(r -> r.getEntry(slot))
                    .forEach(attributeBuilder::put);

            slotBuilder.put(slot, attributeBuilder.build());
        }

        _attributes = slotBuilder.build();
    }

    /**
     * The stack argument is not consulted; the result depends only on the slot.
     */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiersFromModule(EquipmentSlot equipmentSlot, ItemStack stack) {
        return _attributes.get(equipmentSlot);
    }

    /**
     * Adds 2.0 to the records labelled Armor and Toughness on each of the four ARMOR slots; no
     * hand slot receives them.
     */
    public static AttributeModuleItem armor() {
        return new AttributeModuleItem(
                new AttributeModifierRecord(Attributes.f_22284_, "module.attribute.armor", "Armor", 2.0f, AttributeModifier.Operation.ADDITION, ARMOR),
                new AttributeModifierRecord(Attributes.f_22285_, "module.attribute.toughness", "Toughness", 2.0f, AttributeModifier.Operation.ADDITION, ARMOR)
        );
    }

    /**
     * Adds 1.0 to ForgeMod.BLOCK_REACH, and only in MAINHAND.
     */
    public static AttributeModuleItem reach() {
        return new AttributeModuleItem(
                new AttributeModifierRecord(ForgeMod.BLOCK_REACH.get(), "module.attribute.reach", "Block Reach", 1.0f, AttributeModifier.Operation.ADDITION, EquipmentSlot.MAINHAND)
        );
    }
}
