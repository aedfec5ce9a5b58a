// Stand-in for the host's AvatarRenderState: extracted player-like entity data.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends EntityRenderState {
}
