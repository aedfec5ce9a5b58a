// Stand-in for the host's ModelDebugName: a lazily built name for log messages.
package net.minecraft.client.resources.model;

@FunctionalInterface
public interface ModelDebugName {
    String debugName();
}
