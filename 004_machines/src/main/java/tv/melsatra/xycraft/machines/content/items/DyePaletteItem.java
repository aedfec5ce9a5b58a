/*
 * An unstackable item that stores a dye colour on its stack and, on a server-side use, replaces
 * that colour with the one ColorUtils gives as next.
 */
package tv.melsatra.xycraft.machines.content.items;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class DyePaletteItem extends XyItem.Experimental {
    public DyePaletteItem(Item.Properties properties) {
        // Every new stack starts at white, and a stack size of one means each palette holds its
        // own colour.
        super(properties.stacksTo(1).component(DataComponents.DYE, DyeColor.WHITE));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server changes the colour, and the client defers to the default use result.
        if (level.isClientSide()) return super.use(level, player, hand);
        ItemStack item = player.getItemInHand(hand);
        // Falling back to white covers stacks that lack the component.
        DyeColor dye = item.getOrDefault(DataComponents.DYE, DyeColor.WHITE);
        item.set(DataComponents.DYE, ColorUtils.cycleToNextColor(dye));
        return InteractionResult.CONSUME;
    }
}
