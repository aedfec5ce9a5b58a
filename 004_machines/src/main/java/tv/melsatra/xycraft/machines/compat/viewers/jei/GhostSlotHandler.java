/*
 * Lets items be dragged from the recipe viewer onto ghost slots of a BaseMenuUI screen.
 * getTargetsTyped offers each active, unlocked ghost slot as a drop area. On a drop, the target
 * sets the slot locally and asks the server to set it too.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei;

import java.util.List;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.network.SBGhostSlotSetPacket;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;

public class GhostSlotHandler<S extends BaseMenuUI<?>>
        implements IGhostIngredientHandler<S> {

    @Override
    public <I> List<Target<I>> getTargetsTyped(S gui, ITypedIngredient<I> ingredient, boolean doStart) {
        // Fluids and any other non-item ingredients get no drop targets.
        if (!(ingredient.getIngredient() instanceof ItemStack))
            return List.of();

        var top = gui.getGuiTop();
        var left = gui.getGuiLeft();

        return gui.getMenu().slots.stream()
                .filter(Slot::isActive)
                .filter(s -> s instanceof GhostSlot ghostSlot && !ghostSlot.isLocked())
                .<Target<I>>map(slot -> new SimpleTarget<I>(slot, new Rect2i(left + slot.x, top + slot.y, 16, 16)))
                .toList();
    }

    @Override
    public void onComplete() {

    }

    record SimpleTarget<I>(Slot slot, Rect2i area) implements Target<I> {

        @Override
        public Rect2i getArea() {
            return this.area;
        }

        @Override
        public void accept(I ingredient) {
            ItemStack stack = (ItemStack) ingredient;
            slot.set(stack);
            slot.setChanged();
            // Drops are always sent as non-strict, unlike a fabricator recipe transfer made with
            // the modifier key held.
            XyCore.Network.send(new SBGhostSlotSetPacket(slot.index, stack, false));
        }
    }
}
