// Stand-in for the host's ItemUsedOnLocationTrigger: fired when an item is used on (or places) a block.
package net.minecraft.advancements.criterion;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemUsedOnLocationTrigger implements CriterionTrigger<ItemUsedOnLocationTrigger.TriggerInstance> {
    /** No advancements are tracked by the stand-ins, so nothing listens to this trigger. */
    public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) {
    }

    public record TriggerInstance() implements CriterionTriggerInstance {
    }
}
