/*
 * Describes a node in a widget tree: an optional parent, an optional list of children, a mutable
 * rectangle for its bounds and a pivot point, plus drawing.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector2d;

import tv.melsatra.xycraft.core.ui.widgets.MutableRectangle;

public interface IDrawableWidget {
    Optional<IDrawableWidget> parent();

    Optional<ObjectArrayList<IDrawableWidget>> children();

    MutableRectangle getDimensions();

    Vector2d getPivot();

    /**
     * The three-argument draw passes zero for both tick values.
     */
    default void draw(GuiGraphics graphics, double mouseX, double mouseY) {
        draw(graphics, mouseX, mouseY, 0, 0);
    }

    void draw(GuiGraphics graphics, double mouseX, double mouseY, double partialTicks, double tickDelta);
}
