/*
 * Declares the BlockDefinition class, which has no fields or methods.
 */
package tv.melsatra.xycraft.world.content.registries.block;

public class BlockDefinition {
}
