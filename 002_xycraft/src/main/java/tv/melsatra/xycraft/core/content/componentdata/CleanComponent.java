/*
 * Empty marker record registered in the component-data registry as the "clean" entry.
 */
package tv.melsatra.xycraft.core.content.componentdata;

public record CleanComponent() implements IComponentData {
}
