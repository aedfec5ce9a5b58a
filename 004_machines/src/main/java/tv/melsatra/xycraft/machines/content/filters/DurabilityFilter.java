/*
 * Filter that accepts items whose stored damage lies within threshold of a target damage value.
 */
package tv.melsatra.xycraft.machines.content.filters;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

public record DurabilityFilter(
        int value,
        int threshold
) implements IFilter<Item> {

    @Override
    public <TInput extends TypedInstance<Item> & DataComponentGetter> boolean matches(TInput input) {
        // Items without a DAMAGE component count as damage 0.
        int durability = input.getOrDefault(DataComponents.DAMAGE, 0);
        var difference = Mth.abs(value - durability);
        // The range is inclusive: value 10 with threshold 2 accepts damage 8 through 12, and
        // threshold 0 needs an exact match.
        return difference <= threshold;
    }

    @Override
    public Type<?> type() {
        return null;
    }
}
