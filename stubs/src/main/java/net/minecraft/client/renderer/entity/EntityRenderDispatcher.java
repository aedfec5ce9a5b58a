// Stand-in for the host's EntityRenderDispatcher: the entity renderers (none are held here).
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
