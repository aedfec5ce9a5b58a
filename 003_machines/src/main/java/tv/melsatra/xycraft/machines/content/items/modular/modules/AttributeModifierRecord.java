/*
 * Describes one attribute bonus and builds a modifier for a given slot. The modifier's identifier
 * comes from StringUtils.createUuid applied to the uuid string, a dot and the slot's m_20751_
 * value. The same record therefore yields a different identifier for each slot, but the same
 * identifier in every module that uses it, which lets IModuleStorage merge stacked copies.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules;

import java.util.AbstractMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import tv.melsatra.xycraft.core.utils.StringUtils;

public record AttributeModifierRecord(Attribute attribute, String uuid, String displayText, double amount, AttributeModifier.Operation operation, EquipmentSlot... validSlots) {
    public AttributeModifier getModifier(EquipmentSlot forSlot) {
        return new AttributeModifier(StringUtils.createUuid(uuid + "." + forSlot.m_20751_()), displayText, amount, operation);
    }

    public Map.Entry<Attribute, AttributeModifier> getEntry(EquipmentSlot forSlot) {
        return new AbstractMap.SimpleEntry<>(attribute, getModifier(forSlot));
    }
}
