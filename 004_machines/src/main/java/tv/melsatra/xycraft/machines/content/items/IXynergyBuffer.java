/*
 * Marker interface with no methods; XynergyStorageItem implements it.
 */
package tv.melsatra.xycraft.machines.content.items;

public interface IXynergyBuffer {
}
