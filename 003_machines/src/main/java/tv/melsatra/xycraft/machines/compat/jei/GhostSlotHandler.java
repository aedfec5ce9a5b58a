/*
 * Lets JEI drag an item stack onto the unlocked ghost slots of an open BaseMenuUI. getTargetsTyped
 * offers one 16 by 16 screen rectangle per qualifying slot. SimpleTarget.accept sets the dropped
 * stack into that slot on the client and sends SBGhostSlotSetPacket with the slot's f_40219_ so
 * the server side gets the change too.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import java.util.List;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.network.packets.SBGhostSlotSetPacket;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.utils.container.GhostSlot;

public class GhostSlotHandler<S extends BaseMenuUI<?>> implements IGhostIngredientHandler<S> {

    @Override
    @NotNull
    public <I> List<Target<I>> getTargetsTyped(@NotNull S gui, @NotNull ITypedIngredient<I> ingredient, boolean doStart) {
        // Ingredients other than ItemStack, fluids for example, get no targets at all.
        if (!(ingredient.getIngredient() instanceof ItemStack)) {
            return List.of();
        }

        var top = gui.getGuiTop();
        var left = gui.getGuiLeft();
        return gui.m_6262_().f_38839_.stream()
                .filter(Slot::m_6659_)
                .filter(s -> s instanceof GhostSlot ghostSlot && !ghostSlot.isLocked())
                .map(slot -> new SimpleTarget<I>(slot, new Rect2i(left + slot.f_40220_, top + slot.f_40221_, 16, 16)))
                .toList();
    }

    public void onComplete() {

    }

    record SimpleTarget<I>(Slot slot, Rect2i area) implements Target<I> {
        @Override
        @NotNull
        public Rect2i getArea() {
            return area;
        }

        @Override
        public void accept(@NotNull I ingredient) {
            // The cast holds because only ItemStack ingredients ever produce targets.
            var stack = (ItemStack) ingredient;
            slot.m_5852_(stack);
            XyCore.Network.send(new SBGhostSlotSetPacket(slot.f_40219_, stack, false));
        }
    }
}
