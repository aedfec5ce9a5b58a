// Stand-in for the host's TooltipComponent: marker for extra tooltip content.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
