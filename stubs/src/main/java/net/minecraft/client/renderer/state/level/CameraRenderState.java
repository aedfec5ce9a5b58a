// Stand-in for the host's CameraRenderState: camera position and culling frustum of a frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public Frustum cullFrustum = new Frustum();
}
