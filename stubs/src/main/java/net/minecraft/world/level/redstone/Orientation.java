// Stand-in for the host's Orientation: the front/up directions of a neighbour update.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public record Orientation(Direction front, Direction up) {
    public static Orientation of(Direction front, Direction up) { return new Orientation(front, up); }

    public Direction getUp() { return up; }
}
