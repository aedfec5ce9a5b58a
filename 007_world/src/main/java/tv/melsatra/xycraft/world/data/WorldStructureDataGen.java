/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package tv.melsatra.xycraft.world.data;

public class WorldStructureDataGen {
}
