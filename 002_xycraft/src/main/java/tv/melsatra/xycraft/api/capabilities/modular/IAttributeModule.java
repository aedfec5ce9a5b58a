/*
 * A module that contributes attribute modifiers for the equipment slot group passed in, keyed by
 * attribute; the multimap allows several modifiers per attribute.
 */
package tv.melsatra.xycraft.api.capabilities.modular;

import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public interface IAttributeModule extends IModule {
    Multimap<Holder<Attribute>, AttributeModifier> getAttribute(EquipmentSlotGroup targetGroup);
}
