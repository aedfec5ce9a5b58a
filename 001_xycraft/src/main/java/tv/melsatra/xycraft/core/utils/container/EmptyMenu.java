/*
 * Acts as a container menu with no slots and no syncing: every change and broadcast hook is a
 * no-op, the player always stays valid, and shift-click moves nothing because it returns the empty
 * stack.
 */
package tv.melsatra.xycraft.core.utils.container;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class EmptyMenu extends AbstractContainerMenu {
    public EmptyMenu() {
        // Passes a null menu type and container id -1, so the menu is tied to no registered type
        // or open-window id.
        super(null, -1);
    }

    @Override public boolean stillValid(@NotNull Player player) { return true; }
    @Override public void slotsChanged(@NotNull Container container) { }
    @Override public void broadcastChanges() { }
    @Override public void broadcastFullState() { }
    @Override public @NotNull ItemStack quickMoveStack(@NotNull Player player, int slot) { return ItemStack.EMPTY; }
}
