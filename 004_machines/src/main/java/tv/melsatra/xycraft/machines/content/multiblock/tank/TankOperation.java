/*
 * Tells a container whether a new fluid amount comes from filling or draining.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

public enum TankOperation {
    FILL,
    DRAIN
}
