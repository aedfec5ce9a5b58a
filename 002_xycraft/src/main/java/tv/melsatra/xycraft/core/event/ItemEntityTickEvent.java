/*
 * Wraps an item entity in an event that post publishes on the main NeoForge bus.
 */
package tv.melsatra.xycraft.core.event;

import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemEvent;

public class ItemEntityTickEvent extends ItemEvent {
    public ItemEntityTickEvent(ItemEntity itemEntity) {
        super(itemEntity);
    }

    public static void post(ItemEntity entity) {
        // The event is skipped only when the entity is both empty and removed; either condition
        // alone still posts.
        if (entity.getItem().isEmpty() && entity.isRemoved()) return;
        var event = new ItemEntityTickEvent(entity);
        NeoForge.EVENT_BUS.post(event);
    }
}
