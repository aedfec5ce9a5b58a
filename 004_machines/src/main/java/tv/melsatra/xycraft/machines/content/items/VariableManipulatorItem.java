/*
 * Single-stack experimental item whose use action changes nothing and only returns
 * InteractionUtils.sidedSuccess for the level; create builds one with default properties.
 */
package tv.melsatra.xycraft.machines.content.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.utils.InteractionUtils;

public class VariableManipulatorItem extends XyItem.Experimental {
    public VariableManipulatorItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    public static Item create() {
        return new VariableManipulatorItem(new Item.Properties());
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The result depends only on the level passed in, so both sides report the same kind of
        // success.
        return InteractionUtils.sidedSuccess(level);
    }
}
