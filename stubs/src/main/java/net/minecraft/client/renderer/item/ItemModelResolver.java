// Stand-in for the host's ItemModelResolver: looks up item models for stacks (none are held here).
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
}
