/*
 * Single-stack experimental head item: players may wear it only in the head slot, while other
 * entities follow the base rule. Its tooltip image is taken from the base class unchanged.
 */
package tv.melsatra.xycraft.machines.content.items;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.content.items.XyItem;

public class VisorItem extends XyItem.Experimental {

    public VisorItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, LivingEntity entity) {
        // For players, any slot other than HEAD is refused outright, without asking super.
        if (entity.getType() == EntityType.PLAYER)
            return armorType == EquipmentSlot.HEAD;
        return super.canEquip(stack, armorType, entity);
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        return super.getTooltipImage(stack);
    }
}
