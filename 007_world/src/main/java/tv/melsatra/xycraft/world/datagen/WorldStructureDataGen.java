/*
 * Declares a public class with no members, so it holds no state or behavior.
 */
package tv.melsatra.xycraft.world.datagen;

public class WorldStructureDataGen {
}
