package tv.melsatra.xycraft.core.utils.multiblock;

/**
 * Role of a position in a cuboid multiblock: interior, face of the shell, or edge/corner of the
 * shell.
 */
public enum BlockUsage {
    INNER,
    WALL,
    EDGE
}
