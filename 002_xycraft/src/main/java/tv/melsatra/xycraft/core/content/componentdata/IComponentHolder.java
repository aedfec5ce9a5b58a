/*
 * Contract for objects that add component-data entries and query them.
 */
package tv.melsatra.xycraft.core.content.componentdata;

public interface IComponentHolder {

    void addComponent(DeferredComponentData<?> component);
    boolean has(DeferredComponentData<?> component);

}
