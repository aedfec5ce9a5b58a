// Stand-in for the host's Orientation: the front/up directions of a neighbour update.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public record Orientation(Direction front, Direction up) {
}
