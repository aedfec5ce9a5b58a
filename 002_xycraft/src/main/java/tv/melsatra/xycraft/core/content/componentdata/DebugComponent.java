/*
 * Empty marker record registered in the component-data registry as the "debug" entry.
 */
package tv.melsatra.xycraft.core.content.componentdata;

public record DebugComponent() implements IComponentData {
}
