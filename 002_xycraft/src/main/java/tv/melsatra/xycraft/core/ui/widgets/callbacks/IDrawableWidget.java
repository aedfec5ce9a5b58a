/*
 * Contract for a drawable node in a tree: an optional parent and optional children, a mutable
 * rectangle for its dimensions, a pivot, and a draw call.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Vector2d;

import tv.melsatra.xycraft.core.ui.widgets.MutableRectangle;

public interface IDrawableWidget
{
    Optional<IDrawableWidget> parent();

    Optional<ObjectArrayList<IDrawableWidget>> children();

    MutableRectangle getDimensions();

    Vector2d getPivot();

    /**
     * Draws with a zero offset on both axes.
     */
    default void draw(GuiGraphicsExtractor graphics, double x, double y)
    { draw(graphics, x, y, 0, 0); }

    void draw(GuiGraphicsExtractor graphics, double x, double y, double offsetX, double offsetY);
}
