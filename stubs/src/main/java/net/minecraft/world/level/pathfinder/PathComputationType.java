// Stand-in for the host's PathComputationType: the kind of mob path being computed.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
