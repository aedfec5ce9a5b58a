/*
 * Menu without slots, with a null menu type and container id -1: it reports valid for any player,
 * ignores slot changes and both sync broadcasts, and quick-move returns an empty stack.
 */
package tv.melsatra.xycraft.core.ui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class EmptyMenu extends AbstractContainerMenu {
    public EmptyMenu() {
        super(null, -1);
    }

    @Override
    public boolean stillValid(final Player player) {
        return true;
    }

    @Override
    public void slotsChanged(final Container container) {

    }

    @Override
    public void broadcastChanges() {

    }

    @Override
    public void broadcastFullState() {

    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int slot) {
        return ItemStack.EMPTY;
    }
}
