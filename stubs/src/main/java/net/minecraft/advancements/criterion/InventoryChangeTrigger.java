// Stand-in for the host's InventoryChangeTrigger: "player has these items" criteria.
package net.minecraft.advancements.criterion;

import java.util.List;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger implements CriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    public record TriggerInstance(List<ItemLike> items, List<TagKey<Item>> tags) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            // Keeps the items as given, where the game's hasItems wraps each item in an item
            // predicate.
            return new Criterion<>(CriteriaTriggers.INVENTORY_CHANGED, new TriggerInstance(List.of(items), List.of()));
        }

        public static Criterion<TriggerInstance> hasItems(TagKey<Item> tag) {
            return new Criterion<>(CriteriaTriggers.INVENTORY_CHANGED, new TriggerInstance(List.of(), List.of(tag)));
        }
    }
}
