// Stand-in for Jade's ITooltip: the lines of a Jade tooltip.
package snownee.jade.api;

import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);

    void add(LayoutElement element);
}
