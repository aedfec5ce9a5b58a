/*
 * Common marker type for every component-data registry entry.
 */
package tv.melsatra.xycraft.core.content.componentdata;

public interface IComponentData {
}
