/*
 * Pairs one attribute holder with one modifier, so VariableItem can group and merge modifiers per
 * attribute.
 */
package tv.melsatra.xycraft.machines.content.items.modular206;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

record AttributeEntry(Holder<Attribute> attributeHolder, AttributeModifier modifier) {
}
