/*
 * Contract for the older widgets: each one exposes a mutable Data holder with its owner UI,
 * bounds, rotation, hover flag and tooltip, and draws itself in render. The Background and
 * Foreground sub-interfaces add no members and only tag a widget's layer. The mouse defaults
 * return false and onTick does nothing, so a widget overrides only the events it reacts to.
 */
package tv.melsatra.xycraft.core.ui.oldwidget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.Rectangle;

public interface IWidget
{
    interface Background extends IWidget {}

    interface Foreground extends IWidget {}

    /**
     * The constructors chain: the UI form calls the empty one, and the bounded form adds a
     * Rectangle on top. Without bounds, Dimensions stays Rectangle.identity().
     */
    class Data
    {
        public Data() {}

        public Data(BaseMenuUI<?> ui)
        {
            this();
            this.Ui = ui;
        }

        public Data(BaseMenuUI<?> ui, float x, float y, float width, float height)
        {
            this(ui);
            this.Dimensions = new Rectangle(x, y, width, height);
        }

        public BaseMenuUI<?> Ui;

        public boolean IsMouseOver = false;

        public float Rotation = 0;

        public Rectangle Dimensions = Rectangle.identity();

        public Component ToolTip;
    }

    @NotNull
    Data getData();

    void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks);

    default boolean onMouseDown(double x, double y, int button)
    {
        return false;
    }

    default boolean onMouseUp(double x, double y, int button)
    {
        return false;
    }

    default boolean onMouseScrolled(double x, double y, double amount)
    {
        return false;
    }

    default void onToolTip(double mouseX, double mouseY, List<Component> tooltip)
    {
        var tip = getData().ToolTip;
        // Adds nothing to the list when no tooltip is set.
        if (tip != null)
        {
            tooltip.add(tip);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    default IWidget setToolTip(Component component)
    {
        getData().ToolTip = component;
        return this;
    }

    default void setHovering(boolean flag)
    {
        getData().IsMouseOver = flag;
    }

    default void onTick(BaseMenuUI<?> ui)
    {
    }
}
